package com.amazon.alexa;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the audio of Speak directives, one speech at a time, with Android's MediaPlayer. Audio the
 * directive brought along is played from the file StorageManager keeps under the speech's Uri; any
 * other Uri is handed to the MediaPlayer as it is. The listener given with a speech hears when it
 * starts, is stopped, finishes or fails.
 */
@Singleton
public class SpeechPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "SpeechPlayer";

    private final StorageManager storage;
    private MediaPlayer mediaPlayer;
    /**
     * The speech last handed to play, kept until the next play or reset so that its position can
     * still be read when its listener hears it ended.
     */
    private UriRequest speech;
    private SpeechEventListener listener;
    private boolean playing;
    private boolean started;

    @Inject
    SpeechPlayer(StorageManager storage) {
        this.storage = storage;
    }

    /**
     * Makes the MediaPlayer, once; later calls keep it.
     */
    public synchronized void prepare() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    /**
     * Starts the speech; a speech still playing is dropped without a callback. Listeners are
     * called outside this player's lock, as they call back into it.
     */
    public void play(UriRequest speech, SpeechEventListener listener) {
        Exception failure = null;
        synchronized (this) {
            prepare();
            mediaPlayer.reset();
            this.speech = speech;
            this.listener = listener;
            this.playing = true;
            this.started = false;
            try {
                File audio = storage.getAudio(speech.getUri());
                mediaPlayer.setDataSource(audio != null ? audio.getPath() : speech.getUri().toString());
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Could not play speech " + speech.getUri(), e);
                playing = false;
                failure = e;
            }
        }
        if (failure != null) {
            listener.onSpeechError(speech, failure);
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the speech being played; its listener hears onSpeechPaused.
     */
    public void stop() {
        UriRequest stopped;
        SpeechEventListener stoppedListener;
        synchronized (this) {
            if (!playing) {
                return;
            }
            if (started) {
                mediaPlayer.stop();
            }
            playing = false;
            stopped = speech;
            stoppedListener = listener;
        }
        stoppedListener.onSpeechPaused(stopped);
    }

    /**
     * Returns the MediaPlayer to its idle state, forgetting the speech without a callback.
     */
    public synchronized void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        speech = null;
        listener = null;
        playing = false;
        started = false;
    }

    /**
     * The position in the last speech, or -1 when none has started.
     */
    public synchronized long getOffsetInMilliseconds() {
        if (speech == null || !started) {
            return -1L;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        UriRequest startedSpeech;
        SpeechEventListener startedListener;
        synchronized (this) {
            if (!playing) {
                return;
            }
            mp.start();
            started = true;
            startedSpeech = speech;
            startedListener = listener;
        }
        startedListener.onSpeechStarted(startedSpeech);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UriRequest finished;
        SpeechEventListener finishedListener;
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
            finished = speech;
            finishedListener = listener;
        }
        finishedListener.onSpeechFinished(finished);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer error " + what + "/" + extra);
        UriRequest failed;
        SpeechEventListener failedListener;
        synchronized (this) {
            if (!playing) {
                return true;
            }
            // A player in error has no position to read.
            playing = false;
            started = false;
            failed = speech;
            failedListener = listener;
        }
        failedListener.onSpeechError(failed, new IOException("MediaPlayer error " + what + "/" + extra));
        return true;
    }
}

package com.amazon.alexa;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Plays one audio source at a time on an Android MediaPlayer: audio a directive brought (kept by the
 * StorageManager under its cid: Uri) or a stream from the network; a playlist's Uri (.m3u, .pls) is first resolved
 * to the stream it names. The listener hears when playback started, ran to its end or failed, outside this
 * player's lock, so it may call back in.
 */
public class ScheduleHandler {
    private static final String TAG = "ScheduleHandler";
    private final Context context;
    private final StorageManager storage;
    private final UrlResolver urlResolver;
    private MediaPlayer mediaPlayer;
    private Listener listener;
    private boolean prepared;
    private int playCount;

    public interface Listener {
        void onStarted();

        void onFinished();

        void onError(Exception e);
    }

    ScheduleHandler(Context context, StorageManager storage, UrlResolver urlResolver) {
        this.context = context;
        this.storage = storage;
        this.urlResolver = urlResolver;
    }

    /**
     * Stops what plays and starts the source at the offset (milliseconds); the listener hears the outcome.
     */
    public void play(final Uri uri, final long offsetInMilliseconds, Listener listener) {
        final int play;
        synchronized (this) {
            stop();
            this.listener = listener;
            play = ++playCount;
        }
        if (isPlaylist(uri)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri stream = urlResolver.resolve(uri);
                        Exception failure = null;
                        synchronized (ScheduleHandler.this) {
                            if (play == playCount) {
                                failure = prepare(stream, offsetInMilliseconds);
                            }
                        }
                        if (failure != null) {
                            fail(play, failure);
                        }
                    } catch (IOException e) {
                        fail(play, e);
                    }
                }
            }, "playlist").start();
        } else {
            Exception failure = null;
            synchronized (this) {
                if (play == playCount) {
                    failure = prepare(uri, offsetInMilliseconds);
                }
            }
            if (failure != null) {
                fail(play, failure);
            }
        }
    }

    private static boolean isPlaylist(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        return path.endsWith(".m3u") || path.endsWith(".pls");
    }

    /**
     * Loads the source; what makes it fail is returned, for the caller to report once it may call the listener.
     */
    private Exception prepare(Uri uri, final long offsetInMilliseconds) {
        final int play = playCount;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                start(play, offsetInMilliseconds);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish(play);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                fail(play, new IOException("Media player error " + what + ", " + extra));
                return true;
            }
        });
        try {
            File stored = storage.getAudio(uri);
            if (stored != null) {
                mediaPlayer.setDataSource(stored.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.prepareAsync();
            return null;
        } catch (IOException | RuntimeException e) {
            return e;
        }
    }

    private void start(int play, long offsetInMilliseconds) {
        Listener started;
        synchronized (this) {
            if (play != playCount) {
                return;
            }
            prepared = true;
            if (offsetInMilliseconds > 0) {
                mediaPlayer.seekTo((int) offsetInMilliseconds);
            }
            mediaPlayer.start();
            started = listener;
        }
        started.onStarted();
    }

    /**
     * The source stays loaded at its end, so the listener can still read where it stopped.
     */
    private void finish(int play) {
        Listener finished;
        synchronized (this) {
            if (play != playCount) {
                return;
            }
            finished = listener;
        }
        finished.onFinished();
    }

    private void fail(int play, Exception e) {
        Listener failed;
        synchronized (this) {
            if (play != playCount) {
                return;
            }
            Log.e(TAG, "Playback failed", e);
            failed = listener;
            stop();
        }
        failed.onError(e);
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops and forgets the source; its listener hears nothing more.
     */
    public synchronized void stop() {
        playCount++;
        listener = null;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public synchronized boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * Where the source stands in milliseconds, -1 when none is prepared.
     */
    public synchronized long getOffsetInMilliseconds() {
        return prepared ? mediaPlayer.getCurrentPosition() : -1;
    }

    public synchronized void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

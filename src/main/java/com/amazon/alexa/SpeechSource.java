package com.amazon.alexa;

import android.media.AudioManager;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the audio focus the client's interactions need. While another app has taken the focus, the
 * channels' tasks are paused; they resume when it comes back.
 */
@Singleton
public class SpeechSource implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "SpeechSource";

    private final AudioManager audioManager;
    private final ChannelManager<Channel> channels;
    private AudioFocusPolicy focus;

    @Inject
    SpeechSource(EventChannel eventChannel, AudioManager audioManager, ChannelManager<Channel> channels) {
        this.audioManager = audioManager;
        this.channels = channels;
    }

    /**
     * Asks the system for focus on the policy's stream for the policy's duration.
     *
     * @return whether the focus was granted.
     */
    public synchronized boolean requestFocus(AudioFocusPolicy policy) {
        int result = audioManager.requestAudioFocus(this, policy.getStream().getValue(), policy.getDuration().getValue());
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focus = policy;
            return true;
        }
        Log.w(TAG, "Audio focus not granted for " + policy.getStream() + "/" + policy.getDuration());
        return false;
    }

    public synchronized void abandonFocus() {
        if (focus != null) {
            audioManager.abandonAudioFocus(this);
            focus = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                channels.resumeAll();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                synchronized (this) {
                    focus = null;
                }
                channels.pauseAll();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                channels.pauseAll();
                break;
            default:
                break;
        }
    }
}

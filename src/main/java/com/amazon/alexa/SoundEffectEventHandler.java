/*
 * Plays sound effects in response to three kinds of event-channel events: end of listening, start
 * of listening and mute changes. The constructor registers the handler on the channel, so from
 * then on its subscriber methods receive events. Each method picks a SoundEffect for the
 * AppServices player. Whether the two wake sounds play depends on AvsProperties settings, which
 * are resolved through a Lazy on first use.
 */
package com.amazon.alexa;

import android.util.Log;

import dagger.Lazy;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SoundEffectEventHandler {
    private static final String TAG;
    private final AppServices player;
    private final Lazy<AvsProperties> soundEffectStateProvider;

    static {
        TAG = "ag";
    }

    @Inject
    SoundEffectEventHandler(EventChannel handler, AppServices player, Lazy<AvsProperties> soundEffectStateProvider) {
        handler.register(this);
        this.player = player;
        this.soundEffectStateProvider = soundEffectStateProvider;
    }

    /**
     * STOP_CAPTURE plays ENDPOINTING, and BUTTON_PRESS logs the thread and plays
     * ENDPOINTING_TOUCH; any other reason plays nothing.
     */
    @Subscribe
    public void onDoneListening(ListeningDoneEvent listeningDoneEvent) {
        switch (listeningDoneEvent.getReason()) {
            case STOP_CAPTURE:
                this.player.play(SoundEffect.ENDPOINTING);
                return;
            case BUTTON_PRESS:
                Log.d(TAG, "onDoneListening " + Thread.currentThread().getName());
                this.player.play(SoundEffect.ENDPOINTING_TOUCH);
                return;
            default:
                return;
        }
    }

    @Subscribe
    public void onListen(ListenEvent listenEvent) {
        Log.d(TAG, "onListen " + Thread.currentThread().getName());
        // The type is checked before the setting, so AvsProperties is resolved only for wakeword
        // or button-press events. A matching type whose sound is disabled falls through to the
        // log.
        if (ListenEvent.Type.WAKEWORD.equals(listenEvent.getType()) && this.soundEffectStateProvider.get().isWakewordSoundEnabled()) {
            this.player.play(SoundEffect.WAKESOUND);
        } else if (ListenEvent.Type.BUTTON_PRESS.equals(listenEvent.getType()) && this.soundEffectStateProvider.get().isTouchSoundEnabled()) {
            this.player.play(SoundEffect.WAKESOUND_TOUCH);
        } else {
            Log.i(TAG, "Ignoring sound effect for event: " + listenEvent.getType());
        }
    }

    @Subscribe
    public void onMute(MuteEvent muteEvent) {
        this.player.play(muteEvent.isMuted() ? SoundEffect.MUTE_ON : SoundEffect.MUTE_OFF);
    }
}

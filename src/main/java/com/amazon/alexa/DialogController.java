package com.amazon.alexa;

import android.content.Context;

import com.amazon.alexa.api.AlexaPlaybackState;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows or hides the interaction at the top of the channels as the audio playback changes: while
 * audio is playing the top interaction is hidden, when nothing plays it is shown.
 */
@Singleton
public class DialogController {
    private final ChannelManager<Channel> channels;

    @Inject
    DialogController(Context context, EventChannel eventChannel, ChannelManager<Channel> channels) {
        this.channels = channels;
        eventChannel.register(this);
    }

    @Subscribe
    public void onAudioPlaybackChangedEvent(AudioPlaybackChangedEvent event) {
        synchronized (channels) {
            if (channels.isEmpty()) {
                return;
            }
            Task top = channels.peek();
            if (event.state() == AlexaPlaybackState.NONE) {
                top.onVisible();
            } else {
                top.onHidden();
            }
        }
    }
}

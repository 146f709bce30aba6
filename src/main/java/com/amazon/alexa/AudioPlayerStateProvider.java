package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.componentstate.ComponentStateProvider;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports the AudioPlayer.PlaybackState context: the stream the AudioPlayer holds, what it does with it (set by
 * the AudioPlayerCapabilityAgent) and the offset, read from the player when the context is asked for.
 */
@Singleton
public class AudioPlayerStateProvider implements ComponentStateProvider {
    private static final MessageName PLAYBACK_STATE = MessageName.create("PlaybackState");
    private PlaybackToken token = PlaybackToken.create("");
    private PlayerState playerActivity = PlayerState.IDLE;
    private PlaybackProgressSource progressSource;

    @Inject
    AudioPlayerStateProvider() {
    }

    synchronized void setProgressSource(PlaybackProgressSource progressSource) {
        this.progressSource = progressSource;
    }

    synchronized void setState(PlaybackToken token, PlayerState playerActivity) {
        this.token = token;
        this.playerActivity = playerActivity;
    }

    /**
     * The player is asked for its offset outside this lock: the agent sets the state while holding its own.
     */
    PlaybackState getPlaybackState() {
        final PlaybackProgressSource source;
        final PlaybackToken stateToken;
        final PlayerState activity;
        synchronized (this) {
            source = progressSource;
            stateToken = token;
            activity = playerActivity;
        }
        long offset = source == null ? 0 : source.getPlaybackProgress().getOffset();
        return new PlaybackState(stateToken, Math.max(offset, 0), activity);
    }

    @Override
    public ComponentState getComponentState() {
        return ComponentState.create(
                ComponentId.create(AvsApiConstants.AudioPlayer.NAMESPACE, PLAYBACK_STATE), getPlaybackState());
    }
}

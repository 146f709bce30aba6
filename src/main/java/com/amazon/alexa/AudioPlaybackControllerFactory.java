/*
 * Dagger factory that builds a new AudioPlaybackController on each get, taking a fresh value from
 * each of its three providers per call.
 */
package com.amazon.alexa;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlaybackControllerFactory implements dagger.internal.Factory<AudioPlaybackController> {
    /**
     * Because this constant is true, every check in the constructor passes, so the three providers
     * are stored exactly as passed.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<EventChannel> eventChannelProvider;
    private final Provider<Handler> handlerProvider;
    private final Provider<PlaybackEventSender> playbackSinkProvider;

    /**
     * The parameter order (channel, sink, handler) matches the controller's constructor order used
     * in newInstance.
     */
    public AudioPlaybackControllerFactory(Provider<EventChannel> provider, Provider<PlaybackEventSender> provider2, Provider<Handler> provider3) {
        if ($assertionsOff || provider != null) {
            this.eventChannelProvider = provider;
            if ($assertionsOff || provider2 != null) {
                this.playbackSinkProvider = provider2;
                if ($assertionsOff || provider3 != null) {
                    this.handlerProvider = provider3;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public AudioPlaybackController newInstance() {
        return new AudioPlaybackController(this.eventChannelProvider.get(), this.playbackSinkProvider.get(), this.handlerProvider.get());
    }

    @Override
    public AudioPlaybackController get() {
        return newInstance();
    }

    /**
     * Static entry point that simply wraps the three providers in a new factory.
     */
    public static Factory<AudioPlaybackController> create(Provider<EventChannel> eventChannelProvider2, Provider<PlaybackEventSender> playbackSinkProvider2, Provider<Handler> handlerProvider2) {
        return new AudioPlaybackControllerFactory(eventChannelProvider2, playbackSinkProvider2, handlerProvider2);
    }
}

/*
 * Dagger factory for SpeechSource: it holds three providers and, on each get(), asks every one for
 * its value and passes the values to the constructor, building a new SpeechSource each call.
 */
package com.amazon.alexa;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechSourceFactory implements Factory<SpeechSource> {
    private final Provider<EventChannel> eventChannelProvider;
    private final Provider<AudioManager> audioManagerProvider;
    private final Provider<ChannelManager<Channel>> channelsProvider;

    public SpeechSourceFactory(Provider<EventChannel> eventChannelProvider, Provider<AudioManager> audioManagerProvider,
                               Provider<ChannelManager<Channel>> channelsProvider) {
        this.eventChannelProvider = eventChannelProvider;
        this.audioManagerProvider = audioManagerProvider;
        this.channelsProvider = channelsProvider;
    }

    /**
     * Returns the same object the constructor would, typed as Factory.
     */
    public static Factory<SpeechSource> create(Provider<EventChannel> eventChannelProvider,
                                               Provider<AudioManager> audioManagerProvider,
                                               Provider<ChannelManager<Channel>> channelsProvider) {
        return new SpeechSourceFactory(eventChannelProvider, audioManagerProvider, channelsProvider);
    }

    @Override
    public SpeechSource get() {
        // Providers are read here rather than in the constructor, so each value is whatever its
        // provider yields when this SpeechSource is built; the arguments follow the constructor's
        // order.
        return new SpeechSource(eventChannelProvider.get(), audioManagerProvider.get(), channelsProvider.get());
    }
}

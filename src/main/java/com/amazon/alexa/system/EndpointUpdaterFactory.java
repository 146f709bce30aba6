/*
 * Dagger factory that builds an EndpointUpdater from an EventChannel and AlexaPreferences. Both
 * are fetched from their providers each time an instance is built, and every call to get
 * constructs a new EndpointUpdater rather than returning a stored one.
 */
package com.amazon.alexa.system;

import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndpointUpdaterFactory implements Factory {
    /**
     * Held at true, so each null check in the constructor is skipped and a null provider is stored
     * as is. It would only fail later, when newInstance calls get on it.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<EventChannel> eventChannelProvider;
    private final Provider<AlexaPreferences> preferencesProvider;

    public EndpointUpdaterFactory(Provider<EventChannel> provider, Provider<AlexaPreferences> provider2) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.eventChannelProvider = provider;
        if (!$assertionsOff && provider2 == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = provider2;
    }

    public static Factory<EndpointUpdater> create(Provider<EventChannel> provider, Provider<AlexaPreferences> provider2) {
        return new EndpointUpdaterFactory(provider, provider2);
    }

    /**
     * The providers are read here rather than in the constructor, so each build receives whatever
     * the providers return at that moment.
     */
    public EndpointUpdater newInstance() {
        return new EndpointUpdater(this.eventChannelProvider.get(), this.preferencesProvider.get());
    }

    @Override
    public Object get() {
        // Dagger calls this untyped get, which simply delegates to newInstance.
        return newInstance();
    }
}

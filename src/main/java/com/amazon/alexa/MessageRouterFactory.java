/*
 * Builds a MessageRouter for dependency injection. The EventChannel comes from its provider on
 * each provide call, so every call constructs a new router, which registers itself on that bus.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRouterFactory implements Factory {
    private final Provider<EventChannel> busProvider;

    public MessageRouterFactory(Provider<EventChannel> busProviderParam) {
        assert busProviderParam != null;
        busProvider = busProviderParam;
    }

    public static Factory<MessageRouter> create(Provider<EventChannel> busProviderParam) {
        return new MessageRouterFactory(busProviderParam);
    }

    public MessageRouter provide() {
        return new MessageRouter(busProvider.get());
    }

    @Override
    public Object get() {
        return provide();
    }
}

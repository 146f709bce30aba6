/*
 * Dagger factory that builds an AuthorizationManager from six providers and pulls each dependency
 * only when get is called. It keeps no instance: every get constructs a new manager, which also
 * registers itself on the event channel. DaggerAuthorizationComponent therefore wraps the factory
 * in DoubleCheck to keep one manager per component.
 */
package com.amazon.alexa.auth;

import android.os.Handler;

import com.amazon.alexa.AccountStore;
import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationManagerFactory implements Factory<AuthorizationManager> {
    private final Provider<EventChannel> eventBusProvider;
    private final Provider<AlexaPreferences> deviceStoreProvider;
    private final Provider<AvsProperties> productConfigProvider;
    private final Provider<LwaClient> lwaClientProvider;
    private final Provider<AccountStore> accountStoreProvider;
    private final Provider<Handler> mainHandlerProvider;

    public AuthorizationManagerFactory(
            Provider<EventChannel> eventBusProvider,
            Provider<AlexaPreferences> deviceStoreProvider,
            Provider<AvsProperties> productConfigProvider,
            Provider<LwaClient> lwaClientProvider,
            Provider<AccountStore> accountStoreProvider,
            Provider<Handler> mainHandlerProvider) {
        // Java asserts run only when assertions are enabled; otherwise a null provider surfaces as
        // a NullPointerException on the first get.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert deviceStoreProvider != null;
        this.deviceStoreProvider = deviceStoreProvider;
        assert productConfigProvider != null;
        this.productConfigProvider = productConfigProvider;
        assert lwaClientProvider != null;
        this.lwaClientProvider = lwaClientProvider;
        assert accountStoreProvider != null;
        this.accountStoreProvider = accountStoreProvider;
        assert mainHandlerProvider != null;
        this.mainHandlerProvider = mainHandlerProvider;
    }

    /**
     * Resolves the providers in the constructor's parameter order; in this component every
     * provider is DoubleCheck-wrapped, so the same channel, preferences, properties, client, store
     * and handler come back on each call.
     */
    @Override
    public AuthorizationManager get() {
        return new AuthorizationManager(
                eventBusProvider.get(),
                deviceStoreProvider.get(),
                productConfigProvider.get(),
                lwaClientProvider.get(),
                accountStoreProvider.get(),
                mainHandlerProvider.get());
    }

    /**
     * Static entry point the component calls; it takes the same argument order as the constructor,
     * and get follows that order too.
     */
    public static Factory<AuthorizationManager> create(
            Provider<EventChannel> eventBusProvider,
            Provider<AlexaPreferences> deviceStoreProvider,
            Provider<AvsProperties> productConfigProvider,
            Provider<LwaClient> lwaClientProvider,
            Provider<AccountStore> accountStoreProvider,
            Provider<Handler> mainHandlerProvider) {
        return new AuthorizationManagerFactory(
                eventBusProvider,
                deviceStoreProvider,
                productConfigProvider,
                lwaClientProvider,
                accountStoreProvider,
                mainHandlerProvider);
    }
}

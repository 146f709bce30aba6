/*
 * Dagger members injector that fills AuthorizationActivity's two @Inject fields from providers;
 * DaggerAuthorizationComponent creates one and calls injectMembers from its inject method.
 */
package com.amazon.alexa.auth;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationActivityMembersInjector implements MembersInjector<AuthorizationActivity> {

    private final Provider<AuthorizationManager> managerProvider;
    private final Provider<Handler> handlerProvider;

    public AuthorizationActivityMembersInjector(Provider<AuthorizationManager> managerProvider, Provider<Handler> handlerProvider) {
        // Java asserts run only when assertions are enabled; otherwise a null provider goes
        // unnoticed until injectMembers calls it.
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert handlerProvider != null;
        this.handlerProvider = handlerProvider;
    }

    public static MembersInjector<AuthorizationActivity> create(
            Provider<AuthorizationManager> managerProvider, Provider<Handler> handlerProvider) {
        return new AuthorizationActivityMembersInjector(managerProvider, handlerProvider);
    }

    @Override
    public void injectMembers(AuthorizationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, and the component's DoubleCheck wrapping makes them
        // hand back the same instances.
        instance.authorizationManager = managerProvider.get();
        instance.mainHandler = handlerProvider.get();
    }
}

/*
 * Dagger Factory for SpeechRecognizerHandler. On each get it reads an EventChannel, a
 * ComponentStateRegistry and a DialogManager from its providers, constructs the handler and then
 * runs the MembersInjector on it. It caches nothing, so every get builds a separate handler.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SpeechRecognizerHandlerFactory implements Factory<SpeechRecognizerHandler> {
    private final MembersInjector<SpeechRecognizerHandler> injector;
    private final Provider<EventChannel> messageBusProvider;
    private final Provider<ComponentStateRegistry> componentStatesProvider;
    private final Provider<DialogManager> focusManagerProvider;

    /**
     * With this set to true, none of the four null checks below can throw; a null provider would
     * instead surface as a NullPointerException in newInstance.
     */
    private static final boolean assertionsOff = true;

    public SpeechRecognizerHandlerFactory(MembersInjector<SpeechRecognizerHandler> injector, Provider<EventChannel> messageBusProvider, Provider<ComponentStateRegistry> componentStatesProvider, Provider<DialogManager> focusManagerProvider) {
        if (!assertionsOff && injector == null) {
            throw new AssertionError();
        }
        this.injector = injector;
        if (!assertionsOff && messageBusProvider == null) {
            throw new AssertionError();
        }
        this.messageBusProvider = messageBusProvider;
        if (!assertionsOff && componentStatesProvider == null) {
            throw new AssertionError();
        }
        this.componentStatesProvider = componentStatesProvider;
        if (!assertionsOff && focusManagerProvider == null) {
            throw new AssertionError();
        }
        this.focusManagerProvider = focusManagerProvider;
    }

    @Override
    public SpeechRecognizerHandler get() {
        return newInstance();
    }

    /**
     * Static entry point equivalent to the constructor that returns the new object typed as the
     * Factory interface.
     */
    public static Factory<SpeechRecognizerHandler> create(MembersInjector<SpeechRecognizerHandler> injector, Provider<EventChannel> messageBusProvider, Provider<ComponentStateRegistry> componentStatesProvider, Provider<DialogManager> focusManagerProvider) {
        return new SpeechRecognizerHandlerFactory(injector, messageBusProvider, componentStatesProvider, focusManagerProvider);
    }

    /**
     * Constructs from fresh provider values, then runs members injection on the built object. The
     * constructor registers the handler with the message bus, so every call does that again.
     */
    public SpeechRecognizerHandler newInstance() {
        // Provider values are passed in the constructor's order (bus, registry, dialog manager),
        // and injectMembers runs the injector on the new handler before returning it.
        return MembersInjectors.injectMembers(this.injector, new SpeechRecognizerHandler(this.messageBusProvider.get(), this.componentStatesProvider.get(), this.focusManagerProvider.get()));
    }
}

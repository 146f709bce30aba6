/*
 * Dagger factory that holds three providers and asks each of them afresh whenever a controller is
 * built.
 */
package com.amazon.alexa;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MicrophoneController on every get(); the component wraps it in DoubleCheck so it
 * keeps one.
 */
public final class MicrophoneControllerFactory implements Factory<MicrophoneController> {
    private final Provider<EventChannel> messageBusProvider;
    private final Provider<DialogManager> dialogManagerProvider;
    private final Provider<Handler> handlerProvider;

    public MicrophoneControllerFactory(
            Provider<EventChannel> messageBusProvider,
            Provider<DialogManager> dialogManagerProvider,
            Provider<Handler> handlerProvider) {
        this.messageBusProvider = messageBusProvider;
        this.dialogManagerProvider = dialogManagerProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public MicrophoneController get() {
        // The providers are queried here, on each get, not in the constructor, so this factory can
        // exist before the event channel, dialog manager or handler are ready; the controller's
        // constructor registers the new controller on the channel it is given.
        return new MicrophoneController(
                messageBusProvider.get(), dialogManagerProvider.get(), handlerProvider.get());
    }

    /**
     * Static twin of the constructor, returning the Factory type.
     */
    public static Factory<MicrophoneController> create(
            Provider<EventChannel> messageBusProvider,
            Provider<DialogManager> dialogManagerProvider,
            Provider<Handler> handlerProvider) {
        return new MicrophoneControllerFactory(messageBusProvider, dialogManagerProvider, handlerProvider);
    }
}

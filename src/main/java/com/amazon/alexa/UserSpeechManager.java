/*
 * Listeners are held in a KeyedSetMap keyed by the registering account, so one account's whole set
 * can be dropped at once while a single listener can still be removed without naming its account.
 */
package com.amazon.alexa;

import android.os.Handler;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.MediaListener;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The clients' user-speech listeners (AlexaServiceImpl's add/removeMediaListener), kept per client
 * account. A client that has gone (ListenerError) loses them all.
 */
@Singleton
public class UserSpeechManager {
    private final KeyedSetMap<MediaListener> listeners = new KeyedSetMap<>();

    @Inject
    UserSpeechManager(@Named("MAIN_THREAD_HANDLER_NAME") Handler mainHandler, EventChannel eventBus) {
        // Registering on the bus while the singleton is built means ListenerError events reach it
        // from the moment it exists.
        eventBus.register(this);
    }

    public void registerListener(Account client, MediaListener listener) {
        listeners.add(client, listener);
    }

    public void deregisterListener(MediaListener listener) {
        // Removal goes by the listener alone, and the account returned is not used, so callers
        // need no record of which account added it.
        listeners.removeAndGetKey(listener);
    }

    @Subscribe
    public void on(ListenerError error) {
        // Drops every listener of the account in the error in one step.
        listeners.removeKey(error.getAccount());
    }
}

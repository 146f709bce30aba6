/*
 * Holds the device locale, pushes locale changes to the AVS service and tells client listeners the
 * result. publishLocale dispatches a Settings SettingsUpdated event carrying a locale setting,
 * with a SettingsCallback attached. When the network call succeeds with messages, the callback
 * stores the locale and then calls every registered SettingsListener with the stored locale's
 * language tag. Listeners are grouped per Account. A listener that throws RemoteException causes a
 * ListenerError event, which the @Subscribe handler here uses to drop that account's listeners.
 */
package com.amazon.alexa;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.SettingsListener;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.networking.NetworkCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocaleSettingsManager {
    private static final String TAG = "km";

    /**
     * Keyed by the Account that added each listener, so one failure can remove all of that
     * account's listeners at once.
     */
    private final KeyedSetMap<SettingsListener> listeners;
    private final EventChannel eventBus;
    private final AlexaPreferences localeProvider;
    private final AvsProperties settingsStore;

    @Inject
    LocaleSettingsManager(EventChannel eventBus, AvsProperties settingsStore, AlexaPreferences localeProvider) {
        this.localeProvider = localeProvider;
        this.settingsStore = settingsStore;
        this.listeners = new KeyedSetMap<>();
        this.eventBus = eventBus;
        // Registering in the constructor is what routes ListenerError events to on(ListenerError)
        // below.
        this.eventBus.register(this);
    }

    public Locale getLocale() {
        return localeProvider.getLocale();
    }

    public void addListener(Account client, SettingsListener listener) {
        listeners.add(client, listener);
    }

    public void removeListener(SettingsListener listener) {
        // Returns the account the listener was filed under, or null if it was not registered; in
        // that case nothing is logged.
        Account client = listeners.removeAndGetKey(listener);
        if (client != null) {
            Log.d(TAG, "Deregistering Alexa settings listener for client: " + client.getName());
        }
    }

    /**
     * A locale outside getSupportedLocales() is dropped without notice: no event, no callback, and
     * the stored locale stays as it was.
     */
    public synchronized void publishLocale(Locale locale) {
        // Only supported locales are sent to the service
        if (settingsStore.getSupportedLocales().contains(locale)) {
            eventBus.dispatch(EventBuilder.builder()
                    .message(AvsMessage.create(MessageHeader.builder()
                            .namespace(AvsApiConstants.Settings.NAMESPACE)
                            .name(AvsApiConstants.Settings.Events.SettingsUpdated.NAME)
                            .build(), SettingsPayload.of(Setting.ofLocale(locale))))
                    .callback(new SettingsCallback(locale))
                    .build());
        }
    }

    public Set<Locale> getSupportedLocales() {
        return settingsStore.getSupportedLocales();
    }

    // Clears the stored locale
    public void refresh() {
        localeProvider.clearLocale();
    }

    @Subscribe
    public void on(ListenerError failed) {
        // Removes every listener of the failing account, not only the one that threw.
        listeners.removeKey(failed.getAccount());
    }

    private class SettingsCallback implements NetworkCallback {

        private final Locale locale;

        SettingsCallback(Locale locale) {
            this.locale = locale;
        }

        private void notifyListeners() {
            // Reports the stored locale, not the one this callback was built with; when nothing is
            // stored, no listener is called.
            if (localeProvider.getLocale() != null) {
                synchronized (listeners) {
                    for (SettingsListener listener : listeners) {
                        try {
                            listener.onLocaleChanged(localeProvider.getLocale().toLanguageTag());
                        } catch (RemoteException e) {
                            Log.e(TAG, e.getMessage(), e);
                            // findKey maps the failing listener back to its account, so the error
                            // event names the account to drop.
                            eventBus.dispatch(ListenerError.create(listeners.findKey(listener)));
                        }
                    }
                }
            }
        }

        @Override
        public void onSuccess() {
            notifyListeners();
        }

        @Override
        public void onSuccess(Collection<AvsMessage> messages) {
            // Storing before notifying is what lets notifyListeners report the newly published
            // tag.
            localeProvider.setLocale(locale);
            notifyListeners();
        }

    }
}

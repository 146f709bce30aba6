package com.amazon.alexa;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AlexaServicesInterface;
import com.amazon.alexa.api.AudioPlaybackRegistration;
import com.amazon.alexa.api.ErrorListener;
import com.amazon.alexa.api.SettingsListener;
import com.amazon.alexa.api.StateListener;
import com.amazon.alexa.api.TokenProvider;
import com.amazon.alexa.alerts.AlertsCapabilityAgent;
import com.amazon.alexa.alerts.AlertsStorage;
import com.amazon.alexa.auth.AuthorizationManager;
import com.amazon.alexa.componentstate.ComponentStateManager;
import com.amazon.alexa.componentstate.ComponentStateProvider;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.networking.ConnectivityReceiver;
import com.amazon.alexa.networking.HttpClientManager;
import com.amazon.alexa.networking.NetworkReceiver;
import com.amazon.alexa.system.SystemCapabilityAgent;
import com.amazon.alexa.system.UserInactivityAuthority;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Binder-facing implementation of the service. Every public entry point is synchronized on this
 * instance, so client calls and event-bus callbacks run one at a time.
 */
@Singleton
public class AlexaServiceImpl extends AlexaServicesInterface.Stub {
    private static final String TAG = "bs";
    private final AlertsCapabilityAgent alarmScheduler;
    private final AlertsStorage alertsManager;
    private final RecordingCoordinator audioProviderRegistry;
    private final SpeechRecognizerHandler audioProviderComponent;
    private final ReschedulingTask audioRouteReceiver;
    private final AudioPlaybackController audioPlaybackController;
    private final AudioSuppressor audioSuppressor;
    private final AuthorizationManager authManager;
    private final ConnectivityReceiver connectivityReceiver;
    private final ComponentStateManager componentStateManager;
    private final AccountStore clientRegistry;
    private final Context context;
    private final DialogController dialogStateTracker;
    private final NotificationHelper sessionManager;
    private final DirectiveSink requestQueue;
    private final AlertNotifier settingsStore;
    private final KeyedSetMap<StateListener> forceDisconnectListeners;
    private final MessageRouter directiveRouter;
    private final EventChannel eventBus;
    private final UserInactivityAuthority inactivityAuthority;
    private final CardRegistry cardRegistry;
    private final HttpClientManager networkManager;
    private final NetworkReceiver networkReceiver;
    private final DialogManager2 speechRecognitionManager;
    private final SoundEffectEventHandler notificationManager;
    private final LocaleSettingsManager localeManager;
    private final MicrophoneController microphoneController;
    private final UserSpeechManager userSpeechManager;

    @Inject
    AlexaServiceImpl(AccountStore clientRegistry, MicrophoneController microphoneController, UserSpeechManager userSpeechManager, AudioPlaybackController audioPlaybackController, EventChannel eventBus, NotificationHelper sessionManager, AlertNotifier settingsStore, AuthorizationManager authManager, MessageRouter directiveRouter, Context context, DirectiveSink requestQueue, DialogManager2 speechRecognitionManager, ComponentStateManager componentStateManager, RecordingCoordinator audioProviderRegistry, SpeechComponent speechSynthesizerHandler, SpeechSynthesizerStateTracker speechSynthesizerStateTracker, SpeechRecognizerHandler audioProviderComponent, AudioPlayerCapabilityAgent audioPlayerCapabilityAgent, AudioPlayerStateProvider audioPlayerStateProvider, SystemCapabilityAgent systemCapabilityAgent, CardRegistry cardRegistry, LocaleSettingsManager localeManager, HttpClientManager networkManager, DialogController dialogStateTracker, UserInactivityAuthority inactivityAuthority, SpeakerHandler speakerHandler, SoundEffectEventHandler notificationManager, AlertsCapabilityAgent alertsCapabilityAgent, AlertsStorage alertsManager, ReschedulingTask audioRouteReceiver, ConnectivityReceiver connectivityReceiver, NetworkReceiver networkReceiver, AudioSuppressor audioSuppressor) {
        this.clientRegistry = clientRegistry;
        this.microphoneController = microphoneController;
        this.userSpeechManager = userSpeechManager;
        this.audioPlaybackController = audioPlaybackController;
        this.eventBus = eventBus;
        this.sessionManager = sessionManager;
        this.settingsStore = settingsStore;
        this.authManager = authManager;
        this.directiveRouter = directiveRouter;
        this.context = context;
        this.requestQueue = requestQueue;
        this.speechRecognitionManager = speechRecognitionManager;
        this.componentStateManager = componentStateManager;
        this.audioProviderComponent = audioProviderComponent;
        this.networkManager = networkManager;
        this.audioProviderRegistry = audioProviderRegistry;
        this.localeManager = localeManager;
        this.dialogStateTracker = dialogStateTracker;
        this.inactivityAuthority = inactivityAuthority;
        this.cardRegistry = cardRegistry;
        this.notificationManager = notificationManager;
        this.alertsManager = alertsManager;
        this.audioRouteReceiver = audioRouteReceiver;
        this.connectivityReceiver = connectivityReceiver;
        this.networkReceiver = networkReceiver;
        this.forceDisconnectListeners = new KeyedSetMap();
        this.alarmScheduler = alertsCapabilityAgent;
        this.audioSuppressor = audioSuppressor;
        eventBus.register(this);
        // These three receivers stay registered until releaseResources unregisters them. Adding a
        // receiver here needs a matching unregister there.
        context.registerReceiver(audioRouteReceiver, ReschedulingTask.INTENT_FILTER);
        context.registerReceiver(connectivityReceiver, ConnectivityReceiver.INTENT_FILTER);
        context.registerReceiver(networkReceiver, NetworkReceiver.INTENT_FILTER);
        // Each directive namespace is routed to its handler. A namespace with no entry here never
        // reaches a handler through this router.
        directiveRouter.registerHandler(AvsApiConstants.SpeechSynthesizer.NAMESPACE, speechSynthesizerHandler);
        directiveRouter.registerHandler(AvsApiConstants.SpeechRecognizer.NAMESPACE, audioProviderComponent);
        directiveRouter.registerHandler(AvsApiConstants.System.NAMESPACE, systemCapabilityAgent);
        directiveRouter.registerHandler(AvsApiConstants.Speaker.NAMESPACE, speakerHandler);
        directiveRouter.registerHandler(AvsApiConstants.AudioPlayer.NAMESPACE, audioPlayerCapabilityAgent);
        directiveRouter.registerHandler(AvsApiConstants.TemplateRuntime.NAMESPACE, cardRegistry);
        directiveRouter.registerHandler(AvsApiConstants.Alerts.NAMESPACE, alertsCapabilityAgent);
        setComponentStates(speechSynthesizerStateTracker, audioPlayerStateProvider, speakerHandler, alertsCapabilityAgent);
        networkManager.refresh();
    }

    /**
     * An empty argument list adds nothing.
     */
    private void setComponentStates(ComponentStateProvider... stateProviders) {
        for (ComponentStateProvider provider : stateProviders) {
            this.componentStateManager.addProvider(provider);
        }
    }

    @Override
    public synchronized void addResultListener(Account client, AudioPlaybackRegistration callback) {
        Log.d(TAG, client.getName() + ": registerAlexaAudioPlaybackListener");
        this.audioPlaybackController.registerListener(client, callback);
    }

    @Override
    public synchronized void removeResultListener(Account client, AudioPlaybackRegistration callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaAudioPlaybackListener");
        this.audioPlaybackController.unregisterListener(callback);
    }

    @Override
    public synchronized void addEventListener(Account client, com.amazon.alexa.api.EventListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaPlayerInfoCardListener");
        this.cardRegistry.addPlayerInfoCardListener(client, callback);
    }

    @Override
    public synchronized void removeEventListener(Account client, com.amazon.alexa.api.EventListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaPlayerInfoCardListener");
        this.cardRegistry.removePlayerInfoCardListener(callback);
    }

    @Override
    public synchronized void addAudioListener(Account client, com.amazon.alexa.api.AudioListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaTemplateCardListener");
        this.cardRegistry.addTemplateCardListener(client, callback);
    }

    @Override
    public synchronized void removeAudioListener(Account client, com.amazon.alexa.api.AudioListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaTemplateCardListener");
        this.cardRegistry.removeTemplateCardListener(callback);
    }

    @Override
    public synchronized void addSpeechListener(Account client, SettingsListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaSettingsListener");
        this.localeManager.addListener(client, callback);
    }

    @Override
    public synchronized void removeSpeechListener(Account client, SettingsListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaSettingsListener");
        this.localeManager.removeListener(callback);
    }

    @Override
    public synchronized void addAlertListener(Account client, com.amazon.alexa.api.AlertListener callback) {
        Log.d(TAG, client.getName() + ": registerUserInactivityListener");
        this.inactivityAuthority.registerListener(client, callback);
    }

    @Override
    public synchronized void removeAlertListener(Account client, com.amazon.alexa.api.AlertListener callback) {
        Log.d(TAG, client.getName() + ": deregisterUserInactivityListener");
        this.inactivityAuthority.deregisterListener(callback);
    }

    @Override
    public synchronized void addMediaListener(Account client, com.amazon.alexa.api.MediaListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaUserSpeechListener");
        this.userSpeechManager.registerListener(client, callback);
    }

    @Override
    public synchronized void removeMediaListener(Account client, com.amazon.alexa.api.MediaListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaUserSpeechListener");
        this.userSpeechManager.deregisterListener(callback);
    }

    @Override
    public synchronized void addDeviceListener(Account client, com.amazon.alexa.api.DeviceListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaStateListener");
        this.microphoneController.registerListener(client, callback);
    }

    @Override
    public synchronized void removeDeviceListener(Account client, com.amazon.alexa.api.DeviceListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaStateListener");
        this.microphoneController.deregisterListener(callback);
    }

    @Override
    public synchronized void addErrorListener(Account client, ErrorListener callback) {
        Log.d(TAG, client.getName() + ": registerAlexaAccountListener");
        // The callback's class is recorded for the client before the auth manager sees the
        // listener. removeErrorListener undoes both steps.
        this.clientRegistry.registerListenerClass(client, callback.getClass());
        this.authManager.addListener(client, callback);
    }

    @Override
    public synchronized void removeErrorListener(Account client, ErrorListener callback) {
        Log.d(TAG, client.getName() + ": deregisterAlexaAccountListener");
        this.clientRegistry.deregisterListenerClass(client, callback.getClass());
        this.authManager.removeListener(callback);
    }

    @Override
    public synchronized void addStateListener(Account client, StateListener callback) {
        Log.d(TAG, client.getName() + ": registerForceDisconnectListener");
        // Kept per client so that onClientDisconnected can notify and drop them all at once.
        this.forceDisconnectListeners.add(client, callback);
    }

    @Override
    public synchronized void removeStateListener(Account client, StateListener callback) {
        Log.d(TAG, client.getName() + ": deregisterForceDisconnectListener");
        this.forceDisconnectListeners.removeAndGetKey(callback);
    }

    @Override
    public synchronized String requestToken(Account client, TokenProvider provider) {
        Log.d(TAG, client.getName() + ": registerAlexaAudioProvider");
        String id = this.audioProviderRegistry.registerProvider(client, provider);
        // This check runs on every registration, not only the first, so addProvider can receive
        // the same component more than once.
        if (this.audioProviderRegistry.hasActiveAudioProfile()) {
            this.componentStateManager.addProvider(this.audioProviderComponent);
        }
        return id;
    }

    @Override
    public synchronized void sendText(Account client, String audioItemId) {
        Log.d(TAG, client.getName() + ": deregisterAlexaAudioProvider");
        this.audioProviderRegistry.unregisterProvider(audioItemId);
        // The speech recognizer component state is withdrawn only after the last audio provider is
        // gone.
        if (!this.audioProviderRegistry.hasActiveAudioProfile()) {
            this.componentStateManager.removeProvider(this.audioProviderComponent);
        }
    }

    @Override
    public synchronized void sendFile(Account client, String audioItemId, ParcelFileDescriptor source) {
        Log.d(TAG, client.getName() + ": startExternalListening");
        // This has no login check, unlike the other listening entry points. The descriptor is
        // wrapped as an audio source and handed to the bus.
        this.eventBus.dispatch(ExternalListeningEvent.create(audioItemId, new DescriptorWrapper(source)));
    }

    @Override
    public synchronized void cancelText(Account client, String audioItemId) {
        Log.d(TAG, client.getName() + ": setLocale");
        // The string is read as a BCP 47 language tag. Locale.forLanguageTag does not throw on a
        // malformed tag; it returns whatever it could parse, possibly an empty locale.
        if (isLoggedIn()) {
            this.inactivityAuthority.recordUserActivity();
            this.localeManager.publishLocale(Locale.forLanguageTag(audioItemId));
        }
    }

    @Override
    public synchronized void connect(Account client) {
        Log.d(TAG, client.getName() + ": startListening");
        startMicrophone();
    }

    @Override
    public synchronized void disconnect(Account client) {
        Log.d(TAG, client.getName() + ": stopListening");
        stopMicrophone();
    }

    @Override
    public synchronized void pause(Account client) {
        Log.d(TAG, client.getName() + ": cancelUserInteraction");
        // Calls gated on login also record user activity before acting. When logged out they do
        // nothing beyond the log line from isLoggedIn.
        if (isLoggedIn()) {
            this.inactivityAuthority.recordUserActivity();
            this.microphoneController.cancelUserInteraction();
        }
    }

    @Override
    public synchronized void resume(Account client) {
        Log.d(TAG, client.getName() + ": previous");
        if (isLoggedIn()) {
            this.inactivityAuthority.recordUserActivity();
            this.audioPlaybackController.stopIfNavigable();
        }
    }

    @Override
    public synchronized void stop(Account client) {
        Log.d(TAG, client.getName() + ": play");
        resumeAudioPlayback();
    }

    @Override
    public synchronized void reset(Account client) {
        Log.d(TAG, client.getName() + ": pause");
        pauseAudioPlayback();
    }

    @Override
    public synchronized void mute(Account client) {
        Log.d(TAG, client.getName() + ": next");
        if (isLoggedIn()) {
            this.inactivityAuthority.recordUserActivity();
            this.audioPlaybackController.resumeIfNavigable();
        }
    }

    @Override
    public synchronized void unmute(Account client) {
        Log.d(TAG, client.getName() + ": temporarilySuppressAllAudio");
        // No login check; suppression applies even when no user is signed in.
        this.audioSuppressor.suppressTemporarily();
    }

    @Override
    public synchronized String getState(Account client) {
        Log.d(TAG, client.getName() + ": getLocale");
        Locale currentLocale = this.localeManager.getLocale();
        // Null means no locale is set. Otherwise the result is a language tag such as "en-US".
        if (currentLocale == null) {
            return null;
        }
        return currentLocale.toLanguageTag();
    }

    @Override
    public synchronized List<String> getSkills(Account client) {
        List<String> locales;
        Log.d(TAG, client.getName() + ": getSupportedLocales");
        locales = new ArrayList<>();
        // Tags keep the iteration order of the supported set. An empty set gives an empty list,
        // never null.
        Iterator<Locale> it = this.localeManager.getSupportedLocales().iterator();
        while (it.hasNext()) {
            Locale supportedLocale = it.next();
            locales.add(supportedLocale.toLanguageTag());
        }
        return locales;
    }

    @Override
    public synchronized void reload(Account client) {
        Log.d(TAG, client.getName() + ": onClientDisconnect");
        // The client is removed from the registry before ListenerError goes out. Subscribers,
        // including this class and the playback controller, then drop that client's listeners.
        this.clientRegistry.removeClient(client);
        this.eventBus.dispatch(ListenerError.create(client));
    }

    @Override
    public synchronized void flush(Account client) {
        Log.d(TAG, client.getName() + ": logOut");
        // Sign-out runs without a login check.
        this.authManager.signOut();
    }

    @Override
    public synchronized void release(Account client) {
        Log.d(TAG, client.getName() + ": sendUserInactivityReport");
        if (isLoggedIn()) {
            this.inactivityAuthority.sendInactivityReport();
        }
    }

    @Subscribe
    public synchronized void onClientDisconnected(ListenerError clientError) {
        // removeKey both returns and forgets the client's listeners, so each one is told only
        // once. Java monitors are reentrant, so delivery from inside a synchronized call here
        // cannot deadlock on this lock.
        for (StateListener listener : this.forceDisconnectListeners.removeKey(clientError.getAccount())) {
            try {
                listener.onForceDisconnect();
            } catch (RemoteException e) {
                // A failed call is only logged, so one dead listener does not stop the rest from
                // being notified.
                Log.d(TAG, "Unable to tell client to disconnect. Likely already disconnected");
            }
        }
    }

    /**
     * Bus events share the same login-gated helpers as the binder calls.
     */
    @Subscribe
    public synchronized void onSuspendAudioEvent(SuspendAudioEvent event) {
        suspendAudioPlayback();
    }

    @Subscribe
    public synchronized void onPauseAudioEvent(PauseAudioEvent event) {
        pauseAudioPlayback();
    }

    @Subscribe
    public synchronized void onResumeAudioEvent(ResumeAudioEvent event) {
        resumeAudioPlayback();
    }

    @Subscribe
    public synchronized void onStopAudioEvent(StopAudioEvent event) {
        stopAudioPlayback();
    }

    @Subscribe
    public synchronized void onStartListeningEvent(StartListeningEvent event) {
        startMicrophone();
    }

    @Subscribe
    public synchronized void onStopListeningEvent(StopListeningEvent event) {
        stopMicrophone();
    }

    /**
     * The helpers below all share one rule: without a logged-in user they return before recording
     * activity or touching any controller.
     */
    private void startMicrophone() {
        Log.d(TAG, "startListening");
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        this.microphoneController.startListening();
    }

    private void stopMicrophone() {
        Log.d(TAG, "stopListening");
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        this.microphoneController.stopListening();
    }

    private void stopAudioPlayback() {
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        this.audioPlaybackController.stopPlayback();
    }

    private void resumeAudioPlayback() {
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        this.audioPlaybackController.requestFocusIfNone();
    }

    private void pauseAudioPlayback() {
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        this.audioPlaybackController.pauseIfStoppable();
    }

    private void suspendAudioPlayback() {
        if (!isLoggedIn()) {
            return;
        }
        this.inactivityAuthority.recordUserActivity();
        // resumePlayback sends unconditionally, unlike the state-checked calls in the other
        // helpers.
        this.audioPlaybackController.resumePlayback();
    }

    private void notifyClientsDisconnected() {
        // One ListenerError per registered client, so each client's listeners are dropped and its
        // force-disconnect callbacks run.
        for (Account client : this.clientRegistry.getAccounts()) {
            this.eventBus.dispatch(ListenerError.create(client));
        }
    }

    /**
     * Any exception during the check counts as logged out, so callers skip their action instead of
     * failing the binder call.
     */
    private boolean isLoggedIn() {
        try {
            boolean isLoggedIn = this.authManager.isLoggedIn();
            if (!isLoggedIn) {
                Log.e(TAG, "Attempting to use AlexaService without a logged in user.");
            }
            return isLoggedIn;
        } catch (Exception e) {
            Log.e(TAG, "Exception encountered while verifying login status", e);
            return false;
        }
    }

    @Override
    public synchronized void setEnabled(Account client, boolean enabled) {
        Log.d(TAG, client.getName() + ": muteMicrophone");
        // Posted with onMessage rather than dispatch, and without a login check.
        this.eventBus.onMessage(MuteEvent.create(enabled));
    }

    /**
     * Alerts are rescheduled and the locale refreshed before every client is disconnected.
     */
    public synchronized void stopAllServices() {
        this.alarmScheduler.rescheduleAlerts();
        this.localeManager.refresh();
        notifyClientsDisconnected();
    }

    public synchronized void releaseResources() {
        this.sessionManager.release();
        this.speechRecognitionManager.release();
        this.alertsManager.close();
        this.networkManager.shutdown2();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this method must run at most once.
        this.context.unregisterReceiver(this.audioRouteReceiver);
        this.context.unregisterReceiver(this.connectivityReceiver);
        this.context.unregisterReceiver(this.networkReceiver);
    }
}

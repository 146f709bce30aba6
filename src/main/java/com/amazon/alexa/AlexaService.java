package com.amazon.alexa;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.alexa.auth.AuthorizationManager;
import com.amazon.alexa.system.UserInactivityAuthority;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

/**
 * The embedded Alexa client's service, which {@link com.amazon.alexa.api.AlexaServicesConnection} binds. It
 * builds the client's object graph (AlexaServiceComponent) when created and hands every binding client the one
 * AlexaServiceImpl. Intents started at it (alert triggers and stops from AlertIntents) go to the event bus, where
 * AlertsCapabilityAgent handles them.
 */
public class AlexaService extends Service {

    /**
     * Fills an AlexaService's injected fields; AlexaServiceComponent is the one implementation.
     */
    public interface ServiceInjector {
        void inject(AlexaService service);
    }

    @Inject
    AlexaServiceImpl alexaServiceImpl;
    @Inject
    AuthorizationManager authorizationManager;
    @Inject
    EventChannel eventBus;
    @Inject
    LocaleSettingsManager localeSettingsManager;
    @Inject
    UserInactivityAuthority userInactivityAuthority;
    @Inject
    AccountStore accountStore;
    @Inject
    NotificationHelper notificationHelper;
    @Inject
    ScheduledExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        AlexaServiceComponent.builder().appModule(new AndroidSystemModule(getApplication())).build().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return alexaServiceImpl;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            eventBus.dispatch(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        alexaServiceImpl.stopAllServices();
        alexaServiceImpl.releaseResources();
        super.onDestroy();
    }
}

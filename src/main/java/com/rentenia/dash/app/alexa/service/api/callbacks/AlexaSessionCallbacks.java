package com.rentenia.dash.app.alexa.service.api.callbacks;

import android.app.PendingIntent;

import com.amazon.alexa.api.AlexaServicesConnection;

/**
 * Session hooks; isSetupInProgress lets callers check the link before acting on it.
 */
public interface AlexaSessionCallbacks {
    void cancelUserSetup();

    void startUserSetup(PendingIntent loginIntent);

    void addConnectionListener(AlexaServicesConnection.ConnectionListener connectionCallback);

    boolean isSetupInProgress();
}

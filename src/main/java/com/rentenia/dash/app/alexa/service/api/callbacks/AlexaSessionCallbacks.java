package com.rentenia.dash.app.alexa.service.api.callbacks;

import android.app.PendingIntent;

import com.amazon.alexa.api.h;

/**
 * Session hooks; isConnected lets callers check the link before acting on it.
 */
public interface AlexaSessionCallbacks {
    void connect();

    void setLoginIntent(PendingIntent loginIntent);

    void registerConnectionCallback(h.a_2 connectionCallback);

    boolean isConnected();
}

/*
 * Hooks to clear the Alexa session or to start a login with result intents.
 */
package com.rentenia.dash.app.alexa.service.api.callbacks;

import android.app.PendingIntent;

public interface AlexaLoginCallbacks {
    void clearSession();

    void startLogin(PendingIntent successIntent, PendingIntent cancelIntent);
}

package com.rentenia.dash.app.alexa.service.api.callbacks;

import android.app.PendingIntent;

public interface AlexaLoginCallbacks {
    void onAlexaLoginStarted();

    /**
     * Separate success and cancel intents let the web login report either outcome.
     */
    void setLoginIntents(PendingIntent successIntent, PendingIntent cancelIntent);
}

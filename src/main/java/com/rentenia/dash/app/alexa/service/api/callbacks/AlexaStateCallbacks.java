package com.rentenia.dash.app.alexa.service.api.callbacks;

import com.amazon.alexa.api.j;

/**
 * Alexa state lifecycle hooks plus registration of state listeners.
 */
public interface AlexaStateCallbacks {
    void start();

    void addListener(j alexaStateListener);

    void stop();

    void removeListener(j alexaStateListener);

    void pause();

    void release();
}

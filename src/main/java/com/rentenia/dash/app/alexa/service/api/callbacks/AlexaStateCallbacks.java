/*
 * Hooks to refresh Alexa state, add or remove state listeners, stop updates, dismiss the card and
 * reset.
 */
package com.rentenia.dash.app.alexa.service.api.callbacks;

import com.amazon.alexa.api.AlexaStateListener;

public interface AlexaStateCallbacks {
    void refreshState();

    void addStateListener(AlexaStateListener alexaStateListener);

    void disableStateUpdates();

    void removeStateListener(AlexaStateListener alexaStateListener);

    void dismissCard();

    void reset();
}

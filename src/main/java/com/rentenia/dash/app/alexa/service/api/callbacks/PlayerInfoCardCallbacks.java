package com.rentenia.dash.app.alexa.service.api.callbacks;

/**
 * Registration hooks for player info card listeners.
 */
public interface PlayerInfoCardCallbacks {
    void addListener(com.amazon.alexa.a.d_2 listener);

    void removeListener(com.amazon.alexa.a.d_2 listener);
}

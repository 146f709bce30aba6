/*
 * Hooks to register and unregister a listener for Alexa player info cards.
 */
package com.rentenia.dash.app.alexa.service.api.callbacks;

public interface PlayerInfoCardCallbacks {
    void registerPlayerInfoCardListener(com.amazon.alexa.api.PlayerInfoCardListener listener);

    void unregisterPlayerInfoCardListener(com.amazon.alexa.api.PlayerInfoCardListener listener);
}

/*
 * NetworkCallback whose methods do nothing, shared through one static instance for callers that
 * need a callback but ignore the events. The protected constructor still lets subclasses override
 * only the callbacks they need.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.messages.AvsMessage;

import java.util.Collection;

public class NoOpListener implements NetworkCallback {
    private static NoOpListener INSTANCE = new NoOpListener();

    protected NoOpListener() {
    }

    public static NoOpListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMessages(Collection<AvsMessage> messages) {
    }

    @Override
    public void onStart() {
    }
}

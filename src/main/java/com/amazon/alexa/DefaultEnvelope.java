/*
 * Immutable MessageEnvelope pairing one directive with its DirectiveListener; both are fixed at
 * construction and returned as given by the getters.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * A directive together with the listener told how its handling ends.
 */
final class DefaultEnvelope extends MessageEnvelope {
    private final AvsMessage message;
    private final DirectiveListener data;

    DefaultEnvelope(AvsMessage message, DirectiveListener data) {
        this.message = message;
        this.data = data;
    }

    @Override
    public AvsMessage getMessage() {
        return message;
    }

    @Override
    public DirectiveListener getData() {
        return data;
    }

    /**
     * Only the message is printed, so the listener never appears in logs.
     */
    @Override
    public String toString() {
        return "MessageEnvelope{message=" + message + "}";
    }
}

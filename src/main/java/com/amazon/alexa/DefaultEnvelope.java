package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * The MessageEnvelope a handler keeps for a directive it received: the directive and the listener
 * it reports its handling to.
 */
final class DefaultEnvelope extends MessageEnvelope {
    private final AvsMessage message;
    private final DirectiveListener data;

    DefaultEnvelope(AvsMessage message, DirectiveListener data) {
        this.message = message;
        this.data = data;
    }

    @Override
    public AvsMessage getMessage() { return message; }

    @Override
    public DirectiveListener getData() { return data; }
}

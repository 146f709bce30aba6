/*
 * Pairs an AvsMessage with a DirectiveListener; create always returns a DefaultEnvelope holding
 * both.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

public abstract class MessageEnvelope {

    public static MessageEnvelope create(AvsMessage message, DirectiveListener data) {
        return new DefaultEnvelope(message, data);
    }

    public abstract AvsMessage getMessage();

    public abstract DirectiveListener getData();
}

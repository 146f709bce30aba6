package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageId;

/**
 * Callbacks for an incoming message and for the later success or failure of a message identified
 * by its id.
 */
public interface MessageListener {
    void messageFailed(MessageId messageId);

    void messageReceived(AvsMessage avsMessage, DirectiveListener directiveListener);

    void messageSucceeded(MessageId messageId);
}

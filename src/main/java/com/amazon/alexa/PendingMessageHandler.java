/*
 * Holds each received message with its listener until an outcome arrives for its id. Subclasses
 * handle the message and then react to success or failure.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageId;

import java.util.HashMap;
import java.util.Map;

public abstract class PendingMessageHandler implements MessageListener {
    /**
     * Keyed by message id. An entry is removed on its first outcome, so each message gets at most
     * one success or failure callback, and unknown or repeated ids are ignored.
     */
    private final Map<MessageId, MessageEnvelope> pendingMessages = new HashMap();

    protected PendingMessageHandler() {
    }

    protected abstract void handleMessage(AvsMessage message, DirectiveListener directiveListener);

    @Override
    public void messageSucceeded(MessageId id) {
        MessageEnvelope record = this.pendingMessages.remove(id);
        if (record != null) {
            onMessageSucceeded(record.getMessage(), record.getData());
        }
    }

    protected abstract void onMessageSucceeded(AvsMessage avsMessage, DirectiveListener directiveListener);

    @Override
    public void messageFailed(MessageId id) {
        MessageEnvelope record = this.pendingMessages.remove(id);
        if (record != null) {
            onMessageFailed(record.getMessage(), record.getData());
        }
    }

    protected abstract void onMessageFailed(AvsMessage avsMessage, DirectiveListener directiveListener);

    @Override
    public void messageReceived(AvsMessage message, DirectiveListener listener) {
        // The envelope is stored before handleMessage runs, so an outcome reported during handling
        // still finds it. A repeated id replaces the earlier envelope.
        this.pendingMessages.put(message.getMessageIdentifier(), MessageEnvelope.create(message, listener));
        handleMessage(message, listener);
    }
}

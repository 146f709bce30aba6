/*
 * Rejects every message by logging it and calling the listener's onError; success and failure
 * notifications are ignored, since nothing is tracked.
 */
package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageId;

public class UnsupportedMessageHandler implements MessageListener {
    private static final String TAG = "bp";

    @Override
    public void messageSucceeded(MessageId id) {
    }

    @Override
    public void messageFailed(MessageId id) {
    }

    @Override
    public void messageReceived(AvsMessage message, DirectiveListener listener) {
        Log.e(TAG, "Received an unsupported message: " + message);
        listener.onError();
    }
}

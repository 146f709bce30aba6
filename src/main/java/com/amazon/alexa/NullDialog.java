/*
 * Inert Dialog2 that DialogManager returns for an unknown request id. Its overrides do nothing and
 * isActive is always false.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.DialogRequestId;

public class NullDialog extends Dialog2 {
    public NullDialog() {
        // Uses the class's canonical name as its request id.
        super(null, DialogRequestId.fromString(NullDialog.class.getCanonicalName()));
    }

    @Override
    public synchronized void setExpectedResponses(int expectedResponses) {
    }

    @Override
    public void startRequest(BaseSpeechSession engine, AudioFocusPolicy focusPolicy) {
    }

    @Override
    public void onPendingResponse(boolean finalResponse) {
    }

    @Override
    public void onResponseReceived(boolean finalResponse) {
    }

    @Override
    public void setResponse(BaseSpeechSession engine, AudioFocusPolicy focusPolicy) {
    }

    @Override
    public void finishRequest() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

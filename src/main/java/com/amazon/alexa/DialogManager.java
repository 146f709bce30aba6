/*
 * Holds the single current dialog and its request id. startDialog stops any previous dialog before
 * replacing it. Lookups hand back NULL_DIALOG when the id does not match, so callers always get a
 * Dialog2 to call.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.DialogRequestId;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogManager {
    private static final NullDialog NULL_DIALOG = new NullDialog();
    private final EventChannel channel;
    private Dialog2 dialog;
    private DialogRequestId requestId;

    @Inject
    public DialogManager(EventChannel channel) {
        this.channel = channel;
    }

    public synchronized Dialog2 startDialog() {
        if (this.dialog != null) {
            this.dialog.stop();
        }
        this.requestId = DialogRequestId.generate();
        this.dialog = new Dialog2(this.channel, this.requestId);
        this.channel.dispatch(DialogStartedEvent.create(this.requestId));
        return this.dialog;
    }

    public synchronized Dialog2 getDialog(DialogRequestId requestId) {
        if (this.dialog == null || !this.dialog.getRequestId().equals(requestId)) {
            return NULL_DIALOG;
        }
        return this.dialog;
    }

    public synchronized Dialog2 getCurrentDialog() {
        return getDialog(this.requestId);
    }

    public synchronized boolean isCurrentRequest(DialogRequestId requestId) {
        return this.requestId != null && this.requestId.equals(requestId);
    }

    /**
     * The dialog field is kept; only lookups through getCurrentDialog and isCurrentRequest lose
     * the id.
     */
    public synchronized void clearRequestId() {
        this.requestId = null;
    }
}

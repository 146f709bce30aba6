package com.amazon.alexa;

import com.amazon.alexa.messages.DialogRequestId;

/**
 * Sent by DialogManager when a new dialog starts; carries the dialog's request id.
 */
public final class DialogStartedEvent {
  private final DialogRequestId dialogRequestId;

  private DialogStartedEvent(DialogRequestId dialogRequestId) {
    this.dialogRequestId = dialogRequestId;
  }

  public static DialogStartedEvent create(DialogRequestId dialogRequestId) {
    return new DialogStartedEvent(dialogRequestId);
  }

  public DialogRequestId getDialogRequestId() {
    return dialogRequestId;
  }

  @Override
  public String toString() {
    return "DialogStartedEvent{dialogRequestId=" + dialogRequestId + "}";
  }
}

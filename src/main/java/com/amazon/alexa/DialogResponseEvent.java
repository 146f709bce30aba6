package com.amazon.alexa;

/**
 * Sent by an active dialog when it is given a response to play; carries the dialog's identifier
 * and the audio focus the response needs.
 */
public final class DialogResponseEvent {
  private final InteractionIdentifier identifier;
  private final AudioFocusPolicy focusPolicy;

  private DialogResponseEvent(InteractionIdentifier identifier, AudioFocusPolicy focusPolicy) {
    this.identifier = identifier;
    this.focusPolicy = focusPolicy;
  }

  public static DialogResponseEvent create(InteractionIdentifier identifier, AudioFocusPolicy focusPolicy) {
    return new DialogResponseEvent(identifier, focusPolicy);
  }

  public InteractionIdentifier getIdentifier() {
    return identifier;
  }

  public AudioFocusPolicy getFocusPolicy() {
    return focusPolicy;
  }

  @Override
  public String toString() {
    return "DialogResponseEvent{identifier=" + identifier + ", focusPolicy=" + focusPolicy + "}";
  }
}

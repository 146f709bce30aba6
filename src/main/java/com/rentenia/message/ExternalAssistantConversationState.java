/*
 * Immutable payload holding whether an external assistant conversation is listening, tagged with
 * the conversation-state exchange type passed to the superclass. Equality, hashing and the string
 * form depend only on the wrapped state, which may be null.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import kotlin.jvm.internal.Intrinsics;

public final class ExternalAssistantConversationState extends AbstractPayload implements Typed {

  private final ListeningState state;

  public ExternalAssistantConversationState(ListeningState state) {
    super(DataExchangeType.EXTERNAL_ASSISTANT_CONVERSATION_STATE);
    this.state = state;
  }

  public final ListeningState getState() {
    return this.state;
  }

  @Override public DataExchangeType getType() {
    // Returns the inherited type field rather than a constant of its own.
    DataExchangeType dataExchangeType = this.type;
    return dataExchangeType;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    else {
      if (o instanceof ExternalAssistantConversationState) {
        ExternalAssistantConversationState it = (ExternalAssistantConversationState) o;
        // Intrinsics.areEqual treats two null states as equal, so a null state compares like any
        // other value.
        if (Intrinsics.areEqual(this.state, it.state)) return true;
        else return false;
      } else {
        return false;
      }
    }
  }

  @Override public int hashCode() {
    ListeningState state = this.state;
    // A null state hashes to 0, matching equals, which treats two nulls as equal.
    return state != null ? state.hashCode() : 0;
  }

  @Override public String toString() {
    return "ExternalAssistantConversationState(state=" + this.state + ")";
  }

  public static enum ListeningState {
    NOT_LISTENING,
    LISTENING;

    private ListeningState() {
    }
  }
}

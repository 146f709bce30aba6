/*
 * Immutable payload tagged EXTERNAL_ASSISTANT_ACTION that carries one action kind, ENTER or
 * SELECT, read through getActionType; equality and hashing use only that kind.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public final class ExternalAssistantAction extends AbstractPayload {

    public enum ActionType {
        ENTER,
        SELECT
    }

    public final ActionType getActionType() {
        return actionType;
    }

    private final ActionType actionType;

    public ExternalAssistantAction(ActionType actionType) {
        super(DataExchangeType.EXTERNAL_ASSISTANT_ACTION);

        this.actionType = actionType;
    }

    @Override
    public boolean equals(Object item) {

        if (this == item) {
            return true;
        }

        // A null argument fails instanceof and returns false; the final class rules out
        // subclasses.
        if (item instanceof ExternalAssistantAction) {

            ExternalAssistantAction that = (ExternalAssistantAction) item;

            return this.actionType == that.actionType;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The constructor accepts null, so a null action hashes to 0.
        return actionType != null ? actionType.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ExternalAssistantAction(actionType=" + actionType + ')';
    }
}

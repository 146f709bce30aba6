/*
 * Immutable payload tagged EXTERNAL_ASSISTANT_CONFIGURATION that names the enabled assistant, NONE
 * or ALEXA. It reports its type through Typed and compares only the enabled assistant.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public final class ExternalAssistantConfiguration extends AbstractPayload implements Typed {

    public enum AssistantType {
        NONE,
        ALEXA
    }

    public final AssistantType getEnabledAssistant() {
        return enabledAssistant;
    }

    @Override
    public DataExchangeType getType() {
        // Returns the inherited field, which the constructor always sets to
        // EXTERNAL_ASSISTANT_CONFIGURATION.
        return type;
    }

    private final AssistantType enabledAssistant;

    public ExternalAssistantConfiguration(AssistantType enabledAssistant) {
        super(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION);

        this.enabledAssistant = enabledAssistant;
    }

    @Override
    public boolean equals(Object item) {

        if (this == item) {
            return true;
        }

        // A null argument fails instanceof and falls through to false; the final class rules out
        // subclasses.
        if (item instanceof ExternalAssistantConfiguration) {

            ExternalAssistantConfiguration that = (ExternalAssistantConfiguration) item;

            return this.enabledAssistant == that.enabledAssistant;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The constructor does not reject null, so a null assistant hashes to 0.
        return enabledAssistant != null ? enabledAssistant.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ExternalAssistantConfiguration(enabledAssistant=" + enabledAssistant + ')';
    }
}

package com.amazon.alexa;

import java.util.UUID;

/**
 * A container object for identifying a specific interaction.
 */
public abstract class InteractionIdentifier {
    /**
     * Gets an interaction identifier from a string representing it.
     * @param value The string to identify the interaction.
     * @return The identifying object.
     */
    public static InteractionIdentifier of(String value) {
        // A null value throws NullPointerException.
        return new InteractionIdentifierImpl(value);
    }

    /**
     * Generates a unique identifier. Use when tracking a new interaction.
     * @return A generated unique identifier.
     */
    public static InteractionIdentifier generate() {
        // Random UUID strings make a clash with an earlier identifier unlikely rather than
        // impossible.
        return of(UUID.randomUUID().toString());
    }

    /**
     * Gets the value representing the interaction this container refers to.
     * @return The value of the container.
     */
    public abstract String getValue();
}

package com.amazon.alexa;

/**
 * A container object for identifying a specific interaction.
 */
final class InteractionIdentifierImpl extends InteractionIdentifier {
    /**
     * Never null; the constructor rejects null before assignment.
     */
    private final String value;

    InteractionIdentifierImpl(String value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    /**
     * Gets the value representing the interaction this container refers to.
     * @return The value of the container.
     */
    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any InteractionIdentifier with the same value is equal, whatever its concrete class.
        if (o instanceof InteractionIdentifier) {
            InteractionIdentifier other = (InteractionIdentifier) o;
            return value.equals(other.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on value, so equal identifiers always hash alike.
        return value.hashCode() ^ 0xf4243;
    }

    @Override
    public String toString() {
        return "InteractionIdentifier{value=" + value + "}";
    }
}

package com.amazon.alexa.messages;

/**
 * A string wrapped under its own type, equal to another of the same type with the same value.
 */
abstract class StringValue {
    private final String value;

    StringValue(String value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass() && value.equals(((StringValue) o).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}

/*
 * Immutable token holding one non-null string. It is equal to any AlertToken implementation that
 * carries the same string, and its hash is built from that string alone.
 */
package com.amazon.alexa.alerts;

final class AlertsToken extends AlertToken {

    private final String value;

    AlertsToken(String value) {
        // Rejecting null here lets equals and hashCode dereference value without any checks of
        // their own.
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AlertToken) {
            AlertToken that = (AlertToken)o;
            return this.value.equals(that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "AlertsToken{"
            + "value=" + value
            + "}";
    }

}

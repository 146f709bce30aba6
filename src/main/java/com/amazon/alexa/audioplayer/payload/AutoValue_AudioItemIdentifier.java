/*
 * Concrete AudioItemIdentifier wrapping one non-null string. It is equal to any
 * AudioItemIdentifier that holds the same string.
 */
package com.amazon.alexa.audioplayer.payload;

final class AutoValue_AudioItemIdentifier extends AudioItemIdentifier {

    private final String value;

    AutoValue_AudioItemIdentifier(String value) {
        // Rejecting null here lets equals and hashCode use value without guards.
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
        if (o instanceof AudioItemIdentifier) {
            AudioItemIdentifier that = (AudioItemIdentifier)o;
            return this.value.equals(that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1 times 1000003 and then XORs in the string hash. For the value "a"
        // (hash 97) the result is 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "AudioItemIdentifier{"
            + "value=" + value
            + "}";
    }

}

package com.amazon.alexa;

import java.util.Objects;

/**
 * The token the voice service gives a speech or audio item. It travels as a bare JSON string
 * (ValueAdapter2) and holds one non-null string; two tokens are equal when their strings are.
 */
public final class PlaybackToken {

    private final String value;

    private PlaybackToken(String value) {
        this.value = Objects.requireNonNull(value, "Null value");
    }

    public static PlaybackToken create(String value) {
        return new PlaybackToken(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaybackToken && value.equals(((PlaybackToken) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "PlaybackToken{value=" + value + "}";
    }
}

package com.amazon.alexa.messages;

/**
 * The payload of a message whose namespace and name have no payload class: kept as the raw JSON it came as.
 */
public final class EmptyPayload implements MessagePayload {
    private final String raw;

    private EmptyPayload(String raw) {
        this.raw = raw;
    }

    public static EmptyPayload create(String raw) {
        return new EmptyPayload(raw);
    }

    @Override
    public String toString() {
        return raw;
    }
}

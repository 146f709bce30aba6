package com.amazon.alexa.messages;

import java.util.UUID;

/**
 * The id of one directive or event.
 */
public final class MessageId extends StringValue {
    private MessageId(String value) {
        super(value);
    }

    /** A new random id. */
    public static MessageId create() {
        return new MessageId(UUID.randomUUID().toString());
    }

    public static MessageId create(String value) {
        return new MessageId(value);
    }
}

package com.amazon.alexa.messages;

import java.util.UUID;

/**
 * The id of one dialog turn: the Recognize event and the directives answering it carry the same one.
 */
public final class DialogRequestId extends StringValue {
    private DialogRequestId(String value) {
        super(value);
    }

    /** A new random id. */
    public static DialogRequestId generate() {
        return new DialogRequestId(UUID.randomUUID().toString());
    }

    public static DialogRequestId create(String value) {
        return new DialogRequestId(value);
    }

    public static DialogRequestId fromString(String value) {
        return create(value);
    }
}

package com.amazon.alexa.messages;

/**
 * The name of a directive, event or component state within its namespace, e.g. "Recognize".
 */
public final class MessageName extends StringValue {
    private MessageName(String value) {
        super(value);
    }

    public static MessageName create(String value) {
        return new MessageName(value);
    }
}

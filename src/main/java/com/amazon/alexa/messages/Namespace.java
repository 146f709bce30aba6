package com.amazon.alexa.messages;

/**
 * The namespace of a directive or event (the AVS interface it belongs to), e.g. "SpeechRecognizer".
 */
public final class Namespace extends StringValue {
    private Namespace(String value) {
        super(value);
    }

    public static Namespace create(String value) {
        return new Namespace(value);
    }
}

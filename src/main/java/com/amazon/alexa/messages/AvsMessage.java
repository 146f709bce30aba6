package com.amazon.alexa.messages;

/**
 * A directive from the voice service or an event to it: a header and a payload.
 */
public final class AvsMessage {
    private final MessageHeader header;
    private final MessagePayload payload;

    private AvsMessage(MessageHeader header, MessagePayload payload) {
        this.header = header;
        this.payload = payload;
    }

    public static AvsMessage create(MessageHeader header, MessagePayload payload) {
        return new AvsMessage(header, payload);
    }

    /** A message without payload fields. */
    public static AvsMessage create(MessageHeader header) {
        return new AvsMessage(header, EmptyPayload.create("{}"));
    }

    public MessageHeader getHeader() {
        return header;
    }

    public MessagePayload getPayload() {
        return payload;
    }

    public MessageId getMessageIdentifier() {
        return header.getMessageId();
    }

    @Override
    public String toString() {
        return header.toString();
    }
}

package com.amazon.alexa.messages;

/**
 * The payload of a directive or event.
 */
public interface MessagePayload {
}

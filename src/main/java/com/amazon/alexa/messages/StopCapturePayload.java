package com.amazon.alexa.messages;

/**
 * The payload of SpeechRecognizer.StopCapture, which has no fields.
 */
public final class StopCapturePayload implements MessagePayload {
}

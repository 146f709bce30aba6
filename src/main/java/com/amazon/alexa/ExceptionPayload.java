package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;

/**
 * Payload of the System.Exception directive: the service's error code and its description.
 */
public abstract class ExceptionPayload implements MessagePayload {

  public abstract String getCode();

  public abstract String getDescription();

  static final class Impl extends ExceptionPayloadValue {
    Impl(String code, String description) {
      super(code, description);
    }
  }
}

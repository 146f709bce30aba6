package com.amazon.alexa;

import android.net.Uri;

import com.amazon.alexa.messages.MessagePayload;

/**
 * Payload of the System.SetEndpoint directive: the base URL the client is to use from now on.
 */
public abstract class SetEndpointPayload implements MessagePayload {

  public abstract Uri getEndpoint();

  static final class Impl extends SetEndpointPayloadValue {
    Impl(Uri endpoint) {
      super(endpoint);
    }
  }
}

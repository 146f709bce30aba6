package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of a System message, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class SystemPayload implements MessagePayload {
  public static TypeAdapter<SystemPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<SystemPayload>of(new SystemPayload() { });
  }
}

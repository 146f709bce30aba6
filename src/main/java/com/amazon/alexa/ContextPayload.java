package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of an event's context, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class ContextPayload implements MessagePayload {
  public static TypeAdapter<ContextPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<ContextPayload>of(new ContextPayload() { });
  }
}

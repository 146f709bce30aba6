package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of an event, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class EventPayload implements MessagePayload {
  public static TypeAdapter<EventPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<EventPayload>of(new EventPayload() { });
  }
}

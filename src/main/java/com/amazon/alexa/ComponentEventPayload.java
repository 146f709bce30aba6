package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of a component's event, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class ComponentEventPayload implements MessagePayload {
  public static TypeAdapter<ComponentEventPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<ComponentEventPayload>of(new ComponentEventPayload() { });
  }
}

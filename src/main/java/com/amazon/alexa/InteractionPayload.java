package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of an interaction, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class InteractionPayload implements MessagePayload {
  public static TypeAdapter<InteractionPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<InteractionPayload>of(new InteractionPayload() { });
  }
}

package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of an interaction's state, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class InteractionStatePayload implements ComponentStateSource {
  public static TypeAdapter<InteractionStatePayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<InteractionStatePayload>of(new InteractionStatePayload() { });
  }
}

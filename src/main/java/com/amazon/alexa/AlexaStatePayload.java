package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of the client's state, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class AlexaStatePayload implements ComponentStateSource {
  public static TypeAdapter<AlexaStatePayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<AlexaStatePayload>of(new AlexaStatePayload() { });
  }
}

package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of the System interface's state, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class SystemStatePayload implements ComponentStateSource {
  public static TypeAdapter<SystemStatePayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<SystemStatePayload>of(new SystemStatePayload() { });
  }
}

package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The component states of an event, and one entry of them, named by the client's Gson adapter
 * factory; neither carries fields.
 */
public abstract class ComponentStatesPayload implements ComponentStateSource {
  public static TypeAdapter<ComponentStatesPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<ComponentStatesPayload>of(new ComponentStatesPayload() { });
  }

  public abstract static class ComponentState implements ComponentStateSource {
    public static TypeAdapter<ComponentState> typeAdapter(Gson gson) {
      return FieldlessAdapter.<ComponentState>of(new ComponentState() { });
    }
  }
}

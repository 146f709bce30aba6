package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of the device's state, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class DeviceStatePayload implements ComponentStateSource {
  public static TypeAdapter<DeviceStatePayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<DeviceStatePayload>of(new DeviceStatePayload() { });
  }
}

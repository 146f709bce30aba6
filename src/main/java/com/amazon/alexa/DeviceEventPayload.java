package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.FieldlessAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of a device event, named by the client's Gson adapter factory; it carries no fields.
 */
public abstract class DeviceEventPayload implements MessagePayload {
  public static TypeAdapter<DeviceEventPayload> typeAdapter(Gson gson) {
    return FieldlessAdapter.<DeviceEventPayload>of(new DeviceEventPayload() { });
  }
}

package com.amazon.alexa.networking.adapters;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory of the adapters of the client's generated value types (payloads and states).
 */
public abstract class AutoValueAdapterFactory implements TypeAdapterFactory {

  public static TypeAdapterFactory create() {
    return new AutoValueGson_AutoValueAdapterFactory();
  }
}

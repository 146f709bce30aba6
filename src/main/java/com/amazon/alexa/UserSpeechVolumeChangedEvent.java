/*
 * Event that carries one float speech volume. of creates it, and createTypeAdapter gives a Gson
 * TypeAdapter for converting it to and from JSON.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class UserSpeechVolumeChangedEvent {

    public static UserSpeechVolumeChangedEvent of(float scaledVolume) {
        return new UserSpeechVolumeChangedEventImpl(scaledVolume);
    }

    public abstract float scaledVolume();

    /**
     * Each call builds a new adapter around the given Gson instance.
     */
    public static TypeAdapter<UserSpeechVolumeChangedEvent> createTypeAdapter(Gson gson) {
        return new UserSpeechVolumeChangedEventImpl.GsonTypeAdapter(gson);
    }

}

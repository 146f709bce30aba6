/*
 * Message payload holding an ordered list of Setting entries; of wraps its arguments in a
 * SettingsPayloadImpl.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class SettingsPayload implements MessagePayload {

    public abstract List<Setting> getSettings();


    public static SettingsPayload of(Setting... settings) {
        // Arrays.asList gives a fixed-size list backed by the argument array; calling of() with no
        // arguments yields an empty list.
        return new SettingsPayloadImpl(Arrays.asList(settings));
    }

    public static TypeAdapter<SettingsPayload> typeAdapter(Gson gson) {
        return new SettingsPayloadImpl.SettingsPayloadTypeAdapter(gson);
    }
}

/*
 * Abstract audio item that pairs an item identifier with a stream and supplies a Gson adapter to
 * read and write it.
 */
package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class AudioItem {

    public abstract AudioItemIdentifier getAudioItemIdentifier();

    public abstract Stream getStream();

    public static TypeAdapter<AudioItem> createTypeAdapter(Gson gson) {
        return new AutoValue_AudioItem.AudioItemTypeAdapter(gson);
    }
}

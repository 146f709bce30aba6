package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.audioplayer.payload.AudioItemIdentifier;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter for parsing <code>AudioItemIdentifier</code> objects.
 */
public class PayloadTypeAdapter extends TypeAdapter<AudioItemIdentifier> {

    /**
     * Default constructor
     */
    public PayloadTypeAdapter() {
    }

    /**
     * Method which deserializes json data into an <code>AudioItemIdentifier</code> object.
     *
     * @param in Json string reader.
     * @return The AudioItemIdentifier the json string represents.
     * @throws IOException any io failures.
     */
    public AudioItemIdentifier readPayloadType(JsonReader in) throws IOException {
        // The identifier must be a bare JSON string. A number token is read as its text, and an
        // object or null token makes nextString throw IllegalStateException.
        return AudioItemIdentifier.of(in.nextString());
    }

    /**
     * Will always throw unsupported operation exception. Can not serialize
     * an audio item identifier, only deserialize.
     *
     * @param out                 Json writer object.
     * @param audioItemIdentifier Audio item identifier object.
     * @throws UnsupportedOperationException when utilizing this writing method.
     */
    public void writePayloadType(JsonWriter out, AudioItemIdentifier audioItemIdentifier) {
        // Any Gson setup that writes an AudioItemIdentifier through this adapter fails. Register
        // it only where identifiers are read.
        throw new UnsupportedOperationException();
    }

    @Override
    public AudioItemIdentifier read(JsonReader jsonReader) throws IOException {
        return readPayloadType(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, AudioItemIdentifier audioItemIdentifier) {
        writePayloadType(jsonWriter, audioItemIdentifier);
    }
}

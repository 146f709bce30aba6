/*
 * Concrete PlaybackStatePayload and the Gson TypeAdapter that maps it to and from a JSON object
 * with token, offsetInMilliseconds and playerActivity fields. At construction the adapter fetches
 * one delegate adapter per field type from the supplied Gson and uses it for both directions.
 * readPayload starts each field from the adapter's defaults (null token, offset 0, null activity),
 * overwrites the fields it finds and builds a new instance. writePayload always emits all three
 * names in a fixed order.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class PlaybackStatePayloadImpl extends PlaybackStatePayloadValue {
    PlaybackStatePayloadImpl(PlaybackToken playbackToken, long offsetInMilliseconds, SpeechSynthesizerStateTracker.PlaybackState playbackState) {
        super(playbackToken, offsetInMilliseconds, playbackState);
    }

    public static final class PlaybackStatePayloadTypeAdapter extends TypeAdapter<PlaybackStatePayload> {
        private final TypeAdapter<Long> longAdapter;
        /**
         * These three fields hold the read defaults; readPayload copies them into locals and never
         * writes back, so one adapter can read many objects without values carrying over between
         * them.
         */
        private long offsetInMilliseconds = 0;
        private SpeechSynthesizerStateTracker.PlaybackState playerActivity = null;
        private final TypeAdapter<SpeechSynthesizerStateTracker.PlaybackState> playerActivityAdapter;
        private PlaybackToken token = null;
        private final TypeAdapter<PlaybackToken> tokenAdapter;

        @Override
        public PlaybackStatePayload read(JsonReader jsonReader) throws IOException {
            return readPayload(jsonReader);
        }

        @Override
        public void write(JsonWriter jsonWriter, PlaybackStatePayload playbackStatePayload) throws IOException {
            writePayload(jsonWriter, playbackStatePayload);
        }

        public PlaybackStatePayloadTypeAdapter(Gson gson) {
            this.tokenAdapter = gson.getAdapter(PlaybackToken.class);
            this.longAdapter = gson.getAdapter(Long.class);
            this.playerActivityAdapter = gson.getAdapter(SpeechSynthesizerStateTracker.PlaybackState.class);
        }

        public PlaybackStatePayload readPayload(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            PlaybackToken playbackToken = this.token;
            long offset = this.offsetInMilliseconds;
            SpeechSynthesizerStateTracker.PlaybackState playbackState = this.playerActivity;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // An explicit JSON null leaves the field at its default, so
                // "offsetInMilliseconds":null gives 0, the same as leaving the key out.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    // Names are matched by hash and then by equals to 0 for token, 1 for the
                    // offset and 2 for playerActivity; 65535 means no match.
                    char fieldIndex = 65535;
                    int hashCode = nextName.hashCode();
                    if (hashCode != -1730085046) {
                        if (hashCode != -1018134256) {
                            if (hashCode == 110541305 && nextName.equals("token")) {
                                fieldIndex = 0;
                            }
                        } else if (nextName.equals("playerActivity")) {
                            fieldIndex = 2;
                        }
                    } else if (nextName.equals("offsetInMilliseconds")) {
                        fieldIndex = 1;
                    }
                    if (fieldIndex == 0) {
                        playbackToken = this.tokenAdapter.read(jsonReader);
                    } else if (fieldIndex == 1) {
                        offset = this.longAdapter.read(jsonReader).longValue();
                    } else if (fieldIndex != 2) {
                        // Any index other than 0, 1 or 2 is an unknown key, and its value is
                        // skipped whole, including any nested objects or arrays.
                        jsonReader.skipValue();
                    } else {
                        playbackState = this.playerActivityAdapter.read(jsonReader);
                    }
                }
            }
            jsonReader.endObject();
            return new PlaybackStatePayloadImpl(playbackToken, offset, playbackState);
        }

        public void writePayload(JsonWriter jsonWriter, PlaybackStatePayload playbackStatePayload) throws IOException {
            if (playbackStatePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("token");
            // Token and activity may be null here; how a null is written is left to the delegate
            // adapters obtained from Gson.
            this.tokenAdapter.write(jsonWriter, playbackStatePayload.getToken());
            jsonWriter.name("offsetInMilliseconds");
            this.longAdapter.write(jsonWriter, Long.valueOf(playbackStatePayload.getOffsetInMilliseconds()));
            jsonWriter.name("playerActivity");
            this.playerActivityAdapter.write(jsonWriter, playbackStatePayload.getPlayerActivity());
            jsonWriter.endObject();
        }
    }
}

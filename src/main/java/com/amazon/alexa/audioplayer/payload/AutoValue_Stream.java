/*
 * Concrete Stream holding a URL, a start offset, a token, an expiry time, a format, an expected
 * previous token and a progress report, with the adapter that maps each field to its own JSON key.
 */
package com.amazon.alexa.audioplayer.payload;

import android.net.Uri;

import com.amazon.alexa.PlaybackToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;

final class AutoValue_Stream extends StreamValue {

    AutoValue_Stream(Uri url, long offset, PlaybackToken token, Date expiryTime, StreamFormat streamFormat,
            PlaybackToken expectedPreviousToken, ProgressReport progressReport) {
        // Arguments go to the superclass in the order fromJson supplies them; offset is the only
        // primitive among them.
        super(url, offset, token, expiryTime, streamFormat, expectedPreviousToken, progressReport);
    }

    static final class StreamTypeAdapter extends JsonPayloadAdapter<Stream> {
        StreamTypeAdapter(Gson gson) { super(gson); }

        @Override
        Stream fromJson(JsonObject object) {
            // Every field is read through the adapter the passed-in Gson has for its type, so
            // reading the Uri and the Date depends on what that Gson instance can handle. Only
            // offset gets a default, 0; the other fields may come back null.
            return new AutoValue_Stream(get(object, "url", Uri.class), getLong(object, "offsetInMilliseconds"),
                    get(object, "token", PlaybackToken.class), get(object, "expiryTime", Date.class),
                    get(object, "streamFormat", StreamFormat.class), get(object, "expectedPreviousToken", PlaybackToken.class),
                    get(object, "progressReport", ProgressReport.class));
        }

        @Override
        void toJson(Stream value, JsonObject object) {
            // toJson needs a non-null URL, because it is turned into a string here. Every other
            // field may be null and is then written as a JSON null.
            put(object, "url", value.getUrl().toString());
            put(object, "offsetInMilliseconds", value.getOffset());
            put(object, "token", value.getToken());
            put(object, "expiryTime", value.getExpiryTime());
            put(object, "streamFormat", value.getStreamFormat());
            put(object, "expectedPreviousToken", value.getExpectedPreviousToken());
            put(object, "progressReport", value.getProgressReport());
        }
    }
}

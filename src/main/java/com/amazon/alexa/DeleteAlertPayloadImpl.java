/*
 * Concrete DeleteAlertPayload whose constructor hands the token to AlertsPayload, plus the Gson
 * adapter that converts a one-key JSON object to this type and back.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class DeleteAlertPayloadImpl extends AlertsPayload {
    DeleteAlertPayloadImpl(AlertToken token) {
        super(token);
    }

    /**
     * Reads and writes {"token": "..."}; other keys are skipped.
     */
    static final class TokenPayloadAdapter extends TypeAdapter<DeleteAlertPayload> {
        private final TypeAdapter<AlertToken> tokenAdapter;

        TokenPayloadAdapter(Gson gson) {
            // The AlertToken adapter is fetched once from Gson, so the token's own JSON form is
            // whatever that Gson instance uses for AlertToken.
            this.tokenAdapter = gson.getAdapter(AlertToken.class);
        }

        @Override
        public void write(JsonWriter out, DeleteAlertPayload payload) throws IOException {
            out.beginObject();
            out.name("token");
            this.tokenAdapter.write(out, payload.getToken());
            out.endObject();
        }

        @Override
        public DeleteAlertPayload read(JsonReader in) throws IOException {
            // With no "token" key the payload is built with a null token; if the key repeats, the
            // last value read wins.
            AlertToken token = null;
            in.beginObject();
            while (in.hasNext()) {
                if ("token".equals(in.nextName())) {
                    token = this.tokenAdapter.read(in);
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return new DeleteAlertPayloadImpl(token);
        }
    }
}

/*
 * Concrete ClearQueuePayload with its JSON adapter, which maps the single clearBehavior field to
 * and from the "clearBehavior" key.
 */
package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class ClearQueuePayloadImpl extends AutoValue_ClearQueuePayload {

    ClearQueuePayloadImpl(ClearBehavior clearBehavior) {
        super(clearBehavior);
    }

    static final class ClearQueuePayloadTypeAdapter extends JsonPayloadAdapter<ClearQueuePayload> {
        ClearQueuePayloadTypeAdapter(Gson gson) { super(gson); }

        @Override
        ClearQueuePayload fromJson(JsonObject object) {
            // Gson reads the enum from the key's value. An absent or null key passes null to the
            // constructor.
            return new ClearQueuePayloadImpl(get(object, "clearBehavior", ClearBehavior.class));
        }

        @Override
        void toJson(ClearQueuePayload value, JsonObject object) {
            put(object, "clearBehavior", value.getClearBehavior());
        }
    }
}

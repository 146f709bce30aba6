/*
 * Gives SetAlertsPayload a concrete class and a Gson TypeAdapter that turns an alert to and from a
 * JSON object with the keys token, type and scheduledTime. Reading and writing hand each value to
 * the adapter Gson already has for AlertToken, AlertType or Date. Those adapters are fetched once
 * in the constructor and decide the inner formats. read and write only forward to readAlert and
 * writeAlert.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.alerts.AlertType;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

final class ScheduledAlertImpl extends SetAlertsPayload {

    ScheduledAlertImpl(AlertToken token, AlertType type, Date scheduledTime) {
        super(token, type, scheduledTime);
    }

    public static final class ScheduledAlertTypeAdapter extends TypeAdapter<AlertPayload> {

        /**
         * These defaults are never assigned in this class, so any key absent from the JSON comes
         * back as null.
         */
        private AlertToken token = null;
        private AlertType type = null;
        private Date scheduledTime = null;
        private final TypeAdapter<AlertToken> tokenAdapter;
        private final TypeAdapter<AlertType> typeAdapter;
        private final TypeAdapter<Date> timeAdapter;

        public ScheduledAlertTypeAdapter(Gson gson) {
            this.tokenAdapter = gson.getAdapter(AlertToken.class);
            this.typeAdapter = gson.getAdapter(AlertType.class);
            this.timeAdapter = gson.getAdapter(Date.class);
        }

        public SetAlertsPayload readAlert(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            reader.beginObject();

            AlertToken token = this.token;
            AlertType type = this.type;
            Date scheduledTime = this.scheduledTime;

            while (reader.hasNext()) {
                String _name = reader.nextName();

                // A JSON null for any key, known or not, is consumed and leaves that value at its
                // default; for example {"type":null} yields a null type.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "token": {
                        token = tokenAdapter.read(reader);
                        break;
                    }
                    case "type": {
                        type = typeAdapter.read(reader);
                        break;
                    }
                    case "scheduledTime": {
                        scheduledTime = timeAdapter.read(reader);
                        break;
                    }
                    // Unknown keys are skipped whole, nested objects included, so extra fields do
                    // not stop parsing.
                    default: {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();

            // Nothing checks that the three keys were present; {} yields an alert with all three
            // values null.
            return new ScheduledAlertImpl(token, type, scheduledTime);
        }

        public void writeAlert(JsonWriter writer, AlertPayload alert) throws IOException {
            if (alert == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();

            writer.name("token");
            // The token key is filled from getAlert() and the type key from getStatus(), so these
            // getters must return the AlertToken and AlertType that readAlert expects back.
            tokenAdapter.write(writer, alert.getAlert());

            writer.name("type");
            typeAdapter.write(writer, alert.getStatus());

            writer.name("scheduledTime");
            timeAdapter.write(writer, alert.getScheduledTime());

            writer.endObject();
        }

        @Override
        public SetAlertsPayload read(JsonReader reader) throws IOException {
            return readAlert(reader);
        }

        @Override
        public void write(JsonWriter writer, AlertPayload object) throws IOException {
            writeAlert(writer, object);
        }

    }
}

package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.alerts.Alarm;
import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.alerts.AlertType;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>
 * Json type adapter for parsing and formatting incoming/outgoing
 * {@link com.amazon.alexa.alerts.Alarm} messages.
 */
public class AlertAdapter extends TypeAdapter<com.amazon.alexa.alerts.Alarm> {

    public AlertAdapter() {
    }

    /**
     * Method which deserializes json data into an {@link com.amazon.alexa.alerts.Alarm} object.
     *
     * @param in Json string reader.
     * @return The Alarm object containing all of the alert data.
     * @throws IOException any io failures.
     */
    public Alarm readAlert(JsonReader in) throws IOException {
        // A key absent from the JSON is never set on the builder.
        final com.amazon.alexa.alerts.Alarm.Builder builder = Alarm.builder();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Key order does not matter. Unknown keys are skipped, so extra fields in an alert do
            // not stop parsing.
            switch (name) {
                case "token":
                    builder.setToken(AlertToken.of(in.nextString()));
                    break;
                case "type":
                    // valueOf needs the exact constant name. Any other text throws
                    // IllegalArgumentException, not IOException.
                    builder.setType(AlertType.valueOf(in.nextString()));
                    break;
                case "scheduledTime":
                    // A new formatter is made per call because SimpleDateFormat keeps mutable
                    // state. Z expects an offset with no colon, such as +0100.
                    final DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    try {
                        builder.setScheduledTime(f.parse(in.nextString()));
                    } catch (ParseException e) {
                        // Wrapping keeps parse failures inside the IOException that
                        // TypeAdapter.read declares.
                        throw new IOException(e);
                    }
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();

        return builder.build();
    }

    /**
     * Write a serialized version of an alert object to json.
     *
     * @param out   json writer.
     * @param alert Alert object.
     */
    public void writeAlert(JsonWriter out, com.amazon.alexa.alerts.Alarm alert) throws IOException {
        out.beginObject();
        out.name("token").value(alert.getToken().getValue());
        // This pairs with valueOf in readAlert only while toString returns the constant name.
        out.name("type").value(alert.getType().toString());
        // This is the same pattern as readAlert, so written times read back. The offset comes from
        // the JVM default time zone.
        final DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        out.name("scheduledTime").value(f.format(alert.getScheduledTime()));
        out.endObject();
    }

    @Override
    public com.amazon.alexa.alerts.Alarm read(JsonReader jsonReader) throws IOException {
        return readAlert(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, com.amazon.alexa.alerts.Alarm alert) throws IOException {
        writeAlert(jsonWriter, alert);
    }
}

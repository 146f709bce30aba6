/*
 * Serializes AlertsState values to and from a JSON object with two fields, allAlerts and
 * activeAlerts, each holding a set of Alarm objects. On read, the adapter builds an
 * AlertsStateValue, which passes both sets to AlertsStateBase. Both directions hand the set
 * contents to element adapters taken from the Gson instance given to the adapter's constructor, so
 * Alarm encoding follows that Gson's configuration.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Set;

/**
 * A class for storing the full and the active sets of alerts.
 */
final class AlertsStateValue extends AlertsStateBase {
    AlertsStateValue(final Set<Alarm> allAlerts, final Set<Alarm> activeAlerts) {
        super(allAlerts, activeAlerts);
    }

    public static final class AlertsStateAdapter extends TypeAdapter<AlertsState> {

        /**
         * Starting values for each read. They are set to null in the constructor and never
         * reassigned, so a field that is missing from the JSON, or given as JSON null, reaches the
         * AlertsStateValue constructor as null.
         */
        private Set<Alarm> allAlerts;
        private Set<Alarm> activeAlerts;
        private final TypeAdapter<Set<Alarm>> allAlertsAdapter;
        private final TypeAdapter<Set<Alarm>> activeAlertsAdapter;

        public AlertsStateAdapter(final Gson gson) {

            this.allAlerts = null;
            this.activeAlerts = null;
            // The unchecked cast is needed because getAdapter with a TypeToken<?> returns an
            // adapter of unknown type; the token built here describes Set<Alarm>.
            final TypeToken<?> allAlertsType = TypeToken.getParameterized(Set.class, Alarm.class);
            allAlertsAdapter = (TypeAdapter<Set<Alarm>>) gson.getAdapter(allAlertsType);
            final TypeToken<?> activeAlertsType = TypeToken.getParameterized(Set.class, Alarm.class);
            activeAlertsAdapter = (TypeAdapter<Set<Alarm>>) gson.getAdapter(activeAlertsType);
        }

        @Override
        public AlertsState read(final JsonReader jsonReader) throws IOException {
            // A JSON null in place of the whole object yields a null AlertsState, not one with
            // empty sets.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Set<Alarm> allAlertsReadValue = allAlerts;
            Set<Alarm> activeAlertsReadValue = activeAlerts;
            while (jsonReader.hasNext()) {
                final String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // The hash switch only narrows the choice, and the equals check is what sets
                // FIELD. A name whose hash matches a case but whose text differs keeps FIELD at
                // -1, and its value is skipped.
                int KEY = name.hashCode();
                int FIELD = -1;
                switch (KEY) {
                    case -954561640: {
                        if (name.equals("allAlerts")) {
                            FIELD = 0;
                        }
                        break;
                    }
                    case 902181181: {
                        if (name.equals("activeAlerts")) {
                            FIELD = 1;
                        }
                        break;
                    }
                }
                switch (FIELD) {
                    case 0: {
                        allAlertsReadValue = this.allAlertsAdapter.read(jsonReader);
                        continue;
                    }
                    case 1: {
                        activeAlertsReadValue = this.activeAlertsAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Unknown fields are consumed and ignored, which leaves the reader on the
                        // next name. If a key appears twice, the last value read wins.
                        jsonReader.skipValue();
                        continue;
                    }
                }
            }
            jsonReader.endObject();
            return new AlertsStateValue(allAlertsReadValue, activeAlertsReadValue);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final AlertsState alertState) throws IOException {
            if (alertState == null) {
                jsonWriter.nullValue();
                return;
            }
            // Both names are always written, in this order, whatever the sets hold.
            jsonWriter.beginObject();
            jsonWriter.name("allAlerts");
            this.allAlertsAdapter.write(jsonWriter, alertState.getAllAlerts());
            jsonWriter.name("activeAlerts");
            this.activeAlertsAdapter.write(jsonWriter, alertState.getActiveAlerts());
            jsonWriter.endObject();
        }
    }
}

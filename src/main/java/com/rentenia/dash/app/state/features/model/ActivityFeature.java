/*
 * Models the activity section of a feature config as Gson reads it: which activities the device
 * supports, which measurements each one reports, and two flags. Enum constants bind to JSON
 * strings through their serialized names. They also carry a numeric activity type or a ValueType,
 * so code can map between wire values, JSON and UI value types. Collection getters go through the
 * base class helpers, which drop entries Gson could not match to a constant.
 */
package com.rentenia.dash.app.state.features.model;

import com.rentenia.dash.app.ui.ValueType;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;

public class ActivityFeature extends Feature {

    /**
     * Enumeration of activities that can be supported by the activity state transfer system.
     */
    public enum Activity {
        @SerializedName("running")
        RUNNING(1),
        @SerializedName("swimming")
        SWIMMING(2),
        @SerializedName("cycling")
        CYCLING(3);

        public final int activityType;

        Activity(int activityType) {
            this.activityType = activityType;
        }

        /**
         * Linear scan over the constants: 2 gives SWIMMING, while an unlisted number such as 4
         * gives null, so callers must handle null.
         */
        public static Activity forActivityType(int activityType) {
            for (Activity activity : values()) {
                if (activity.activityType == activityType) {
                    return activity;
                }
            }

            return null;
        }
    }

    public static class Config {
        @SerializedName("measurements")
        private Set<Measurement> measurements;

        public Set<Measurement> getMeasurements() {
            return safeEnumSet(measurements);
        }

        /**
         * Reads the raw set, so it answers false when the document has no measurements key.
         */
        public boolean supportsMeasurement(Measurement measurement) {
            return measurements != null && measurements.contains(measurement);
        }
    }

    /**
     * Enumeration of measurements that can be supported by the activity measurement system.
     */
    public enum Measurement {
        @SerializedName("heartrate")
        HEART_RATE(ValueType.HEART_RATE),
        @SerializedName("averageheartrate")
        AVERAGE_HEART_RATE(ValueType.AVERAGE_HEART_RATE),
        @SerializedName("steps")
        STEPS(ValueType.STEPS),
        @SerializedName("averagepace")
        AVERAGE_PACE(ValueType.AVERAGE_PACE),
        @SerializedName("duration")
        DURATION(ValueType.DURATION),
        @SerializedName("swimmingbreaths")
        SWIMMING_BREATHS(ValueType.SWIMMING_BREATHS),
        @SerializedName("swimminglengths")
        SWIMMING_LENGTHS(ValueType.SWIMMING_LENGTHS),
        @SerializedName("cyclingcadence")
        CYCLING_CADENCE(ValueType.CYCLING_CADENCE),
        @SerializedName("averagecyclingcadence")
        AVERAGE_CYCLING_CADENCE(ValueType.AVERAGE_CYCLING_CADENCE);

        public final ValueType valueType;

        Measurement(ValueType valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the first measurement whose ValueType matches, or null when no constant uses
         * that ValueType.
         */
        public static Measurement forValueType(ValueType valueType) {
            for (Measurement m : values()) {
                if (m.valueType == valueType) {
                    return m;
                }
            }

            return null;
        }
    }

    @SerializedName("activities")
    private Map<Activity, Config> configMap;
    @SerializedName("logs_activityrecords")
    private boolean logActivityRecords;
    @SerializedName("writeable_statekind")
    private boolean writable;

    public Map<Activity, Config> getConfigMap() {
        return safeEnumMap(configMap);
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean logsActivityRecords() {
        return logActivityRecords;
    }
}

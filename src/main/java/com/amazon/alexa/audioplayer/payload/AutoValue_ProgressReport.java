/*
 * Concrete ProgressReport holding a delay and an interval in milliseconds, with the adapter that
 * maps them to two JSON keys.
 */
package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class AutoValue_ProgressReport extends ProgressReportValue {

    /**
     * Delay comes first; fromJson passes its values in the same order, and since both are longs a
     * swap would still compile.
     */
    AutoValue_ProgressReport(long delay, long interval) {
        super(delay, interval);
    }

    static final class ProgressReportTypeAdapter extends JsonPayloadAdapter<ProgressReport> {
        ProgressReportTypeAdapter(Gson gson) { super(gson); }

        @Override
        ProgressReport fromJson(JsonObject object) {
            // For example, {"progressReportDelayInMilliseconds": 15000} gives a delay of 15000 and
            // an interval of 0, because the absent key reads as 0.
            return new AutoValue_ProgressReport(getLong(object, "progressReportDelayInMilliseconds"),
                    getLong(object, "progressReportIntervalInMilliseconds"));
        }

        @Override
        void toJson(ProgressReport value, JsonObject object) {
            put(object, "progressReportDelayInMilliseconds", value.getDelay());
            put(object, "progressReportIntervalInMilliseconds", value.getInterval());
        }
    }
}

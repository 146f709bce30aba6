package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Progress report configuration object.
 */
public abstract class ProgressReport {

    /**
     * Gets the delay at which the progress report event should be broadcast.
     *
     * @return duration in milliseconds
     */
    public abstract long getDelay();

    /**
     * Gets the interval at which progress report events should be broadcast.
     *
     * @return duration in milliseconds
     */
    public abstract long getInterval();

    /**
     * Gson adapter for this configuration. Neither delay nor interval is validated here, so zero
     * or negative values pass through.
     */
    public static TypeAdapter<ProgressReport> createTypeAdapter(Gson gson) {
        return new AutoValue_ProgressReport.ProgressReportTypeAdapter(gson);
    }
}

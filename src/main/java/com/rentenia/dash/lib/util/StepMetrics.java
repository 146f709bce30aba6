/*
 * Derives distance, cadence and speed from step counts, distances and durations; each method
 * returns null when its count or distance is null.
 */
package com.rentenia.dash.lib.util;

import com.rentenia.dash.lib.dash.bridge.DashBridge;

import java.util.concurrent.TimeUnit;

public final class StepMetrics {
    public static final StepMetrics INSTANCE = new StepMetrics();

    private StepMetrics() {
    }

    public final Long stepsToDistance(Long steps) {
        // Multiplies by the running step length from the shared DashBridge sensor state, so the
        // result takes that length's unit.
        return steps != null ? (steps * DashBridge.INSTANCE.sensorState.getRunningStepLength()) : null;
    }

    public final Integer calculateCadence(Long steps, long duration, TimeUnit timeUnit) {
        return (steps == null) || (steps <= 0)
                ? null
                : Integer.valueOf((int)Math.round(timeUnit.toSeconds(duration) / (double)steps / 10e-6f));

    }

    public final Integer calculateSpeed(Long distanceInCm, long duration, TimeUnit timeUnit) {
        if (distanceInCm == null) {
            return null;
        }
        if (duration <= 0) {
            return null;
        }

        long timeInSeconds = timeUnit.toSeconds(duration);
        // toSeconds truncates, so a 500 ms duration gives 0 and the method returns null instead of
        // dividing by zero.
        if (timeInSeconds == 0) {
            return null;
        }

        float distanceInMeter = distanceInCm / 100.0f;
        // Divides metres by seconds and multiplies by 3.6 to get km/h, then rounds; 100000 cm in
        // 100 s is 10 m/s, giving 36.
        return Math.round(distanceInMeter / (float)timeInSeconds * 3.6f);
    }

}

package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

import java.util.concurrent.TimeUnit;

/**
 * The results of the activity measurement.
 */
public class ActivityMeasurement extends AbstractPayload {

    /**
     * Measurement duration in seconds.
     */
    public final long duration;

    /**
     * Total number of steps for the current measurement.
     */
    public final long steps;

    /**
     * Calories burned for the current measurement.
     */
    public final int caloriesBurned;

    /**
     * Heart rate.
     */
    public final int heartRate;

    /**
     * The total number of swimming breaths for the current measurement.
     */
    public final long swimmingBreaths;

    /**
     * The total number of swimming lengths for the current measurement.
     */
    public final int swimmingLengths;

    /**
     * Cycling cadence.
     */
    public final int cyclingCadence;

    /**
     * Average heart rate.
     */
    public final int averageHeartRate;

    /**
     * Step frequency.
     */
    public final int stepFrequency;

    /**
     * Average step frequency.
     */
    public final int averageStepFrequency;

    /**
     * The total distance for the current measurement.
     */
    public final long distance;

    /**
     * Pace.
     */
    public final int pace;

    /**
     * Average pace.
     */
    public final int averagePace;

    /**
     * Average cycling cadence.
     */
    public final int averageCyclingCadence;

    /**
     * Time units.
     */
    public final TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Copies every builder field. The type is fixed to ACTIVITY_MEASUREMENT and timeUnit is always
     * seconds, so neither is taken from the builder.
     */
    protected ActivityMeasurement(Builder builder) {
        super(DataExchangeType.ACTIVITY_MEASUREMENT);
        this.duration = builder.duration;
        this.steps = builder.steps;
        this.caloriesBurned = builder.caloriesBurned;
        this.heartRate = builder.heartRate;
        this.swimmingBreaths = builder.swimmingBreaths;
        this.swimmingLengths = builder.swimmingLengths;
        this.cyclingCadence = builder.cyclingCadence;
        this.averageHeartRate = builder.averageHeartRate;
        this.stepFrequency = builder.stepFrequency;
        this.averageStepFrequency = builder.averageStepFrequency;
        this.distance = builder.distance;
        this.pace = builder.pace;
        this.averagePace = builder.averagePace;
        this.averageCyclingCadence = builder.averageCyclingCadence;
    }

    /**
     * Lists every measurement field except timeUnit, which is always seconds.
     */
    @Override
    public String toString() {
        return "ActivityMeasurement{" +
                "duration=" + duration +
                ", steps=" + steps +
                ", caloriesBurned=" + caloriesBurned +
                ", heartRate=" + heartRate +
                ", swimmingBreaths=" + swimmingBreaths +
                ", swimmingLengths=" + swimmingLengths +
                ", cyclingCadence=" + cyclingCadence +
                ", averageHeartRate=" + averageHeartRate +
                ", stepFrequency=" + stepFrequency +
                ", averageStepFrequency=" + averageStepFrequency +
                ", distance=" + distance +
                ", pace=" + pace +
                ", averagePace=" + averagePace +
                ", averageCyclingCadence=" + averageCyclingCadence +
                '}';
    }

    /**
     * Gathers values for an ActivityMeasurement. Fields are primitives and are copied at build
     * time, so a builder can be changed and reused after build().
     */
    public static class Builder {

        private long duration;
        private long steps;
        private int caloriesBurned;
        private int heartRate;
        private long swimmingBreaths;
        private int swimmingLengths;
        private int cyclingCadence;
        private int averageHeartRate;
        private int stepFrequency;
        private int averageStepFrequency;
        private long distance;
        private int pace;
        private int averagePace;
        private int averageCyclingCadence;

        /**
         * Every field starts at -1. Any field never set is still -1 in the built measurement, so
         * it can be told apart from a measured zero.
         */
        public Builder() {
            duration = -1;
            steps = -1;
            caloriesBurned = -1;
            heartRate = -1;
            swimmingBreaths = -1;
            swimmingLengths = -1;
            cyclingCadence = -1;
            averageHeartRate = -1;
            stepFrequency = -1;
            averageStepFrequency = -1;
            distance = -1;
            pace = -1;
            averagePace = -1;
            averageCyclingCadence = -1;
        }

        /**
         * Setters store values as given without any check. Passing -1 explicitly gives the same
         * result as never setting the field. Duration is read in seconds to match timeUnit.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSteps(long steps) {
            this.steps = steps;
            return this;
        }

        public Builder setCaloriesBurned(int caloriesBurned) {
            this.caloriesBurned = caloriesBurned;
            return this;
        }

        public Builder setHeartRate(int heartRate) {
            this.heartRate = heartRate;
            return this;
        }

        public Builder setSwimmingBreaths(long swimmingBreaths) {
            this.swimmingBreaths = swimmingBreaths;
            return this;
        }

        public Builder setSwimmingLengths(int swimmingLengths) {
            this.swimmingLengths = swimmingLengths;
            return this;
        }

        public Builder setCyclingCadence(int cyclingCadence) {
            this.cyclingCadence = cyclingCadence;
            return this;
        }

        public Builder setAverageHeartRate(int averageHeartRate) {
            this.averageHeartRate = averageHeartRate;
            return this;
        }

        public Builder setStepFrequency(int stepFrequency) {
            this.stepFrequency = stepFrequency;
            return this;
        }

        public Builder setAverageStepFrequency(int averageStepFrequency) {
            this.averageStepFrequency = averageStepFrequency;
            return this;
        }

        public Builder setDistance(long distance) {
            this.distance = distance;
            return this;
        }

        public Builder setPace(int pace) {
            this.pace = pace;
            return this;
        }

        public Builder setAveragePace(int averagePace) {
            this.averagePace = averagePace;
            return this;
        }

        public Builder setAverageCyclingCadence(int averageCyclingCadence) {
            this.averageCyclingCadence = averageCyclingCadence;
            return this;
        }

        /**
         * Each call makes a new instance from the current values, so setter calls made later do
         * not change measurements already built.
         */
        public ActivityMeasurement build() {
            return new ActivityMeasurement(this);
        }
    }
}

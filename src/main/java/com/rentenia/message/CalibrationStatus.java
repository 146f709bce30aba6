/*
 * Immutable calibration status payload tagged CALIBRATION_STATUS, created only through the nested
 * Builder because the constructor is private. The builder collects four values, build passes the
 * builder to the constructor, which copies them, and equals, hashCode and toString all use those
 * same four fields.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public class CalibrationStatus extends AbstractPayload {

    /**
     * An indication if the device is calibrated.
     */
    public final boolean calibrated;

    /**
     * Calibration history.
     */
    public final int history;

    /**
     * An indication if the calibration process is running.
     */
    public final boolean running;

    /**
     * The initiator of the calibration.
     */
    public final int initiator;

    private CalibrationStatus(Builder builder) {
        super(DataExchangeType.CALIBRATION_STATUS);

        this.calibrated = builder.calibrated;
        this.history = builder.history;
        this.running = builder.running;
        this.initiator = builder.initiator;

    }

    /**
     * Two statuses are equal only when they are the same class and all four fields match; the
     * inherited type is not compared because this class always sets the same one.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CalibrationStatus that = (CalibrationStatus) o;

        return this.calibrated == that.calibrated &&
                this.history == that.history &&
                this.running == that.running &&
                this.initiator == that.initiator;
    }

    @Override
    public int hashCode() {

        // Combines the fields in declaration order with the multiplier 31; for example calibrated
        // true, history 2, running false and initiator 3 give 1, then 33, then 1023, then 31716.
        int hash = calibrated ? 1 : 0;
        hash = 31 * hash + history;
        hash = 31 * hash + (running ? 1 : 0);
        return 31 * hash + initiator;
    }

    @Override
    public String toString() {

        return "CalibrationStatus{" +
                "calibrated=" + calibrated +
                ", history=" + history +
                ", running=" + running +
                ", initiator=" + initiator +
                '}';
    }

    public static class Builder {

        /**
         * Unset fields keep the Java defaults: false for the two flags and 0 for history and
         * initiator.
         */
        private boolean calibrated;
        private int history;
        private boolean running;
        private int initiator;

        public Builder setCalibrated(boolean calibrated) {
            this.calibrated = calibrated;
            return this;
        }

        public Builder setHistory(int history) {
            this.history = history;
            return this;
        }

        public Builder setRunning(boolean running) {
            this.running = running;
            return this;
        }

        public Builder setInitiator(int initiator) {
            this.initiator = initiator;
            return this;
        }

        public CalibrationStatus build() {
            return new CalibrationStatus(this);
        }
    }
}

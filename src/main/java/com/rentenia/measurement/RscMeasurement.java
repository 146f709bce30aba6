/*
 * Holds one running speed and cadence reading: speed, cadence, stride length, total distance and a
 * running flag, tagged with the RSC measurement characteristic. RscBuilder gathers the values
 * through chained setters without range checks. build() passes the builder to the private
 * constructor, which copies every field as it stands.
 */
package com.rentenia.measurement;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicPayload;

public class RscMeasurement extends CharacteristicPayload {
    public final int speed;
    public final short cadence;
    public final int strideLength;
    public final long totalDistance;
    public final boolean running;

    private RscMeasurement(final RscBuilder builder) {
        super(CharacteristicType.RSC_MEASUREMENT);
        this.speed = builder.speed;
        this.cadence = builder.cadence;
        this.strideLength = builder.strideLength;
        this.totalDistance = builder.totalDistance;
        this.running = builder.running;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final RscMeasurement that = (RscMeasurement) o;
        return this.speed == that.speed &&
                this.cadence == that.cadence &&
                this.strideLength == that.strideLength &&
                this.totalDistance == that.totalDistance &&
                this.running == that.running;

    }

    @Override
    public int hashCode() {
        int result = this.speed;
        // The cast widens the short with its sign, so a cadence of -1 adds -1.
        result = 31 * result + (int) this.cadence;
        result = 31 * result + this.strideLength;
        // Folds the 64-bit distance into 32 bits by XORing its high half into its low half. A
        // distance of 5000 has a zero high half, so it adds 5000.
        result = 31 * result + (int) (this.totalDistance ^ (this.totalDistance >>> 32));
        result = 31 * result + (this.running ? 1 : 0);
        return result;
    }


    public static class RscBuilder {
        private int speed;
        private short cadence;
        private int strideLength;
        private long totalDistance;
        private boolean running;

        /**
         * Numeric fields start at -1 and running starts at false. Since the setters also accept
         * -1, a -1 read back does not show whether a field was set.
         */
        public RscBuilder() {
            this.speed = -1;
            this.cadence = -1;
            this.strideLength = -1;
            this.totalDistance = -1;
        }

        public RscBuilder setSpeed(final int speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Takes a short, so an int argument needs an explicit cast, and a cast value above 32767
         * wraps to a negative number.
         */
        public RscBuilder setCadence(final short cadence) {
            this.cadence = cadence;
            return this;
        }

        public RscBuilder setStrideLength(final int strideLength) {
            this.strideLength = strideLength;
            return this;
        }

        public RscBuilder setTotalDistance(final long totalDistance) {
            this.totalDistance = totalDistance;
            return this;
        }

        public RscBuilder setRunning(final boolean running) {
            this.running = running;
            return this;
        }

        public RscMeasurement build() {
            return new RscMeasurement(this);
        }
    }
}

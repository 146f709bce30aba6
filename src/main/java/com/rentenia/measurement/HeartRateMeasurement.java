/*
 * Holds one heart rate reading whose heart rate is required and whose expended energy and R-R
 * interval are optional. HeartRateBuilder rejects negative values in its setters and keeps -1 as
 * the mark of a field never set. build() passes the builder to the private constructor, which
 * refuses a missing heart rate and turns each unset optional value into null.
 */
package com.rentenia.measurement;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicPayload;

public class HeartRateMeasurement extends CharacteristicPayload {

    public final int heartRate;
    public final Integer energyExpended;
    public final Integer rrInterval;

    /**
     * Because the setters reject negatives, -1 can only mean a setter was never called. For
     * example, setHeartRate(72).build() gives heartRate 72 with energyExpended and rrInterval
     * null, while a bare new HeartRateBuilder().build() throws.
     */
    private HeartRateMeasurement(final HeartRateBuilder builder) {
        super(CharacteristicType.HEART_RATE_MEASUREMENT);
        if (builder.heartRate == -1) {
            throw new IllegalArgumentException("Cannot create a heart rate measurement without a heart rate value.");
        }
        this.heartRate = builder.heartRate;
        this.energyExpended = (builder.energyExpended != -1) ? builder.energyExpended : null;
        this.rrInterval = (builder.rrInterval != -1) ? builder.rrInterval : null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final HeartRateMeasurement that = (HeartRateMeasurement) o;
        // Each optional field matches when both sides are null or both hold equal values. A null
        // against any value, 0 included, is unequal.
        return this.heartRate == that.heartRate &&
                !(this.energyExpended != null ? !this.energyExpended.equals(that.energyExpended) : that.energyExpended != null) &&
                !(this.rrInterval != null ? !this.rrInterval.equals(that.rrInterval) : that.rrInterval != null);

    }

    @Override
    public int hashCode() {
        int result = this.heartRate;
        // A null optional field adds 0, the same as a stored value of 0, so those two measurements
        // hash alike while equals still tells them apart.
        result = 31 * result + (this.energyExpended != null ? this.energyExpended.hashCode() : 0);
        result = 31 * result + (this.rrInterval != null ? this.rrInterval.hashCode() : 0);
        return result;
    }

    public static class HeartRateBuilder {

        private int heartRate;
        private int energyExpended;
        private int rrInterval;

        /**
         * -1 marks each field as unset. It cannot clash with a real value, because every setter
         * accepts only 0 or more.
         */
        public HeartRateBuilder() {
            this.heartRate = -1;
            this.energyExpended = -1;
            this.rrInterval = -1;
        }

        public HeartRateBuilder setHeartRate(final int heartRate) {
            if (heartRate < 0) {
                throw new IllegalArgumentException("The heart rate cannot be negative.");
            }
            this.heartRate = heartRate;
            return this;
        }

        public HeartRateBuilder setEnergyExpended(final int energyExpended) {
            if (energyExpended < 0) {
                throw new IllegalArgumentException("The expended energy cannot be negative.");
            }
            this.energyExpended = energyExpended;
            return this;
        }

        public HeartRateBuilder setRrInterval(final int rrInterval) {
            if (rrInterval < 0) {
                throw new IllegalArgumentException("The R-R interval cannot be negative.");
            }
            this.rrInterval = rrInterval;
            return this;
        }

        public HeartRateMeasurement build() {
            return new HeartRateMeasurement(this);
        }
    }
}

/*
 * Immutable payload tagged VOLUMES_AND_CONTROLS, made only through the nested Builder. The builder
 * can start empty or from an existing instance, so a caller can copy received values, change one
 * setting and build a new object. Only the master volume is range-checked, and the check runs when
 * it is set. equals, hashCode and toString use the three settings.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

/**
 * Master volume, audio transparency volume and limiter state.
 */
public class VolumesAndControls extends AbstractPayload implements Typed {

    /**
     * Copies the builder values as they stand and runs no check here, so the master volume range
     * is enforced only through setMasterVolume.
     */
    private VolumesAndControls(Builder builder) {
        super(DataExchangeType.VOLUMES_AND_CONTROLS);

        masterVolume = builder.masterVolume;
        audioTransparency = builder.audioTransparency;
        limiterActive = builder.limiterActive;
    }

    /**
     * Master volume, to set in the range 0 - 127. Read only value.
     */
    public final int masterVolume;

    /**
     * Audio transparency volume. Read only value.
     */
    public final int audioTransparency;

    /**
     * Limiter state. Read only value.
     */
    public final boolean limiterActive;

    @Override
    public DataExchangeType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VolumesAndControls that = (VolumesAndControls) o;

        return this.masterVolume == that.masterVolume &&
                this.audioTransparency == that.audioTransparency &&
                this.limiterActive == that.limiterActive;


    }

    @Override
    public int hashCode() {

        // Example: volume 10, transparency 3 and limiter on give 31*10+3 = 313, then 31*313+1 =
        // 9704.
        int hash = 31 * masterVolume + audioTransparency;
        return 31 * hash + (limiterActive ? 1 : 0);
    }

    @Override
    public String toString() {

        return "VolumesAndControls{" +
                "masterVolume=" + masterVolume +
                ", audioTransparency=" + audioTransparency +
                ", limiterActive=" + limiterActive +
                '}';
    }

    public static class Builder {

        private int masterVolume;
        private int audioTransparency;
        private boolean limiterActive;

        public Builder() {
        }

        /**
         * A null prototype yields the same default builder as the no-argument constructor;
         * otherwise all three values are copied.
         */
        public Builder(VolumesAndControls prototype) {
            this();

            if (prototype != null) {
                this.masterVolume = prototype.masterVolume;
                this.audioTransparency = prototype.audioTransparency;
                this.limiterActive = prototype.limiterActive;
            }
        }

        /**
         * Master volume, the range is [0, 127]
         */
        public Builder setMasterVolume(int masterVolume) {

            // Rejects any value outside 0 to 127 before storing it, so a failed call keeps the
            // previous volume; for example 128 or -1 throws.
            if (masterVolume < 0x00 || masterVolume > 0x7F) {
                throw new IllegalArgumentException("Master volume is not in range [0, 127]: " + masterVolume);
            }

            this.masterVolume = masterVolume;
            return this;
        }

        /**
         * No range check here, unlike the master volume.
         */
        public Builder setAudioTransparency(int audioTransparency) {
            this.audioTransparency = audioTransparency;
            return this;
        }

        public Builder setLimiterActive(boolean limiterActive) {
            this.limiterActive = limiterActive;
            return this;
        }

        public VolumesAndControls build() {
            return new VolumesAndControls(this);
        }
    }
}

/*
 * Carries one battery reading as an immutable value made through a nested builder. Callers set
 * level and reserve on BatteryLevelBuilder, and build() hands the builder to the private
 * constructor, which copies both numbers and tags the payload with the battery level
 * characteristic.
 */
package com.rentenia.measurement;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicPayload;

/**
 * The battery level measurement received from the battery level characteristic.
 */
public class BatteryLevel extends CharacteristicPayload {
    public final int level;
    public final int reserve;

    /**
     * A field the builder never set arrives here as -1, and no range check is made on either
     * value.
     */
    private BatteryLevel(final BatteryLevelBuilder builder) {
        super(CharacteristicType.BATTERY_LEVEL);
        this.level = builder.level;
        this.reserve = builder.reserve;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final BatteryLevel that = (BatteryLevel) o;
        return this.level == that.level && this.reserve == that.reserve;

    }

    @Override
    public int hashCode() {
        // Starts from reserve and then mixes in level, so level 50 with reserve 2 hashes to
        // 31*2+50 = 112.
        int result = this.reserve;
        result = 31 * result + this.level;
        return result;
    }

    public static class BatteryLevelBuilder {
        private int level;
        private int reserve;

        public BatteryLevelBuilder() {
            this.level = -1;
            this.reserve = -1;
        }

        public BatteryLevelBuilder setLevel(final int level) {
            this.level = level;
            return this;
        }

        public BatteryLevelBuilder setReserve(final int reserve) {
            this.reserve = reserve;
            return this;
        }

        public BatteryLevel build() {
            return new BatteryLevel(this);
        }

    }

}

/*
 * Keeps per-unit status for the left and right units, updated from exchange unit messages
 * according to their side field. Both sides share location and battery-level values, and the right
 * side also tracks available storage and whether the left unit is connected. Values are written
 * only when they differ from what is stored, and reset clears both sides.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.message.ExchangeUnit;

public final class StateInfos implements Resettable {
    public final RightStateInformation right = new RightStateInformation();
    public final LeftStateInformation left = new LeftStateInformation();

    /**
     * Side 0 routes to the left unit and side 1 to the right. Any other side throws, so no state
     * changes for it.
     */
    public void update( ExchangeUnit exchangeUnit ) {
        switch ( exchangeUnit.side ) {
            case 0:
                left.set(exchangeUnit);
                return;
            case 1:
                right.set(exchangeUnit);
                return;
            default:
                throw new IllegalArgumentException( "The state information must be for the left or  for the right unit." );
        }
    }

    @Override
    public void reset() {
        this.right.reset();
        this.left.reset();
    }

    /**
     * The base is shared by both sides so that location and battery level are updated and reset
     * the same way for each unit.
     */
    private static abstract class BaseStateInformation implements Resettable {
        private final ResettableValue<Integer> locationProperty = new ResettableValue<>();
        public final ValueQuery<Integer> location = locationProperty.query();
        private final ResettableValue<Integer> batteryLevelProperty = new ResettableValue<>();
        public final ValueQuery<Integer> batteryLevel = batteryLevelProperty.query();

        /**
         * Each value is written only when equalsCurrent returns false for the incoming field. The
         * battery level is taken from exchangeUnit.flags.
         */
        protected void set(ExchangeUnit exchangeUnit ) {
            if ( !batteryLevelProperty.equalsCurrent( exchangeUnit.flags ) ) {
                batteryLevelProperty.set( exchangeUnit.flags );
            }
            // The location is taken from exchangeUnit.channel.
            if ( !locationProperty.equalsCurrent( exchangeUnit.channel ) ) {
                locationProperty.set( exchangeUnit.channel );
            }
        }

        @Override
        public void reset() {
            this.locationProperty.reset();
            this.batteryLevelProperty.reset();
        }
    }

    public static final class LeftStateInformation extends BaseStateInformation {
    }

    public static final class RightStateInformation extends BaseStateInformation {
        private final ResettableValue<UnsignedLong> availableStorageProperty = new ResettableValue<>();
        public final ValueQuery<UnsignedLong> availableStorage = availableStorageProperty.query();
        private final ResettableValue<Boolean> leftUnitConnectedProperty = new ResettableValue<>();
        public final ValueQuery<Boolean> leftUnitConnected = leftUnitConnectedProperty.query();

        /**
         * Calls super.reset first so the shared location and battery values are cleared along with
         * the two values specific to the right unit.
         */
        @Override
        public void reset() {
            super.reset();
            this.availableStorageProperty.reset();
            this.leftUnitConnectedProperty.reset();
        }

        @Override
        protected void set(ExchangeUnit exchangeUnit ) {
            // The shared fields are applied first, then the two fields that only the right unit
            // has. Available storage is taken from exchangeUnit.address.
            super.set( exchangeUnit );
            if ( !leftUnitConnectedProperty.equalsCurrent( exchangeUnit.leftUnitConnected) ) {
                leftUnitConnectedProperty.set( exchangeUnit.leftUnitConnected );
            }
            if ( !availableStorageProperty.equalsCurrent( exchangeUnit.address ) ) {
                availableStorageProperty.set( exchangeUnit.address );
            }
        }
    }
}

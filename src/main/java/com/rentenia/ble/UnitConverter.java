package com.rentenia.ble;

/**
 * An unit converter transform a number in own unit to base unit.
 */
public interface UnitConverter {
    Number toBaseUnit(Number value);

    /**
     * Returns the same Number instance, unconverted.
     */
    UnitConverter IDENTITY_CONVERTER = new UnitConverter() {
        @Override
        public Number toBaseUnit(Number value) {
            return value;
        }
    };
}

/*
 * Converts weights through kilograms: each non-base unit stores how many kilograms one of it
 * equals, toBaseUnit multiplies by that factor and fromBaseUnit divides by it. Example: 10 pounds
 * become 4.5359237 kg, and converting those to STONE gives about 0.714.
 */
package com.rentenia.dash.lib.util;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.ble.UnitConverter;

public enum WeightUnit implements UnitConverter {
    KILOGRAM(null, 1.0, MeasurementUnit.WEIGHT_KILOGRAM),
    POUND(KILOGRAM, 0.45359237, MeasurementUnit.WEIGHT_POUND),
    STONE(KILOGRAM, 6.35029, MeasurementUnit.WEIGHT_STONE);

    private final WeightUnit baseUnit;
    private final double baseUnitFactor;
    private final MeasurementUnit formatter;

    WeightUnit(WeightUnit baseUnit, double baseUnitFactor, MeasurementUnit formatter) {
        this.baseUnit = baseUnit;
        this.baseUnitFactor = baseUnitFactor;
        this.formatter = formatter;
    }

    @Override
    public Number toBaseUnit(final Number value) {
        if (value == null) {
            return null;
        }
        if (baseUnit == null) {
            return value;
        }
        // KILOGRAM is its own base, so this call returns the product unchanged.
        return baseUnit.toBaseUnit(value.doubleValue() * baseUnitFactor);
    }

    public Number fromBaseUnit(final Number value) {
        if (value == null) {
            return null;
        }
        if (baseUnit == null) {
            return value;
        }
        return baseUnit.fromBaseUnit(value).doubleValue() / baseUnitFactor;
    }

    public MeasurementUnit getFormatter() {
        return formatter;
    }

    /**
     * Converts the given value into the target unit.
     * @param target Target unit
     * @param sourceValue value in this unit
     * @return value in the target unit
     */
    public Number convertTo(final WeightUnit target, final Number sourceValue) {
        // For the same unit the input object is returned as is, null included.
        if (target == this) {
            return sourceValue;
        }
        return target.fromBaseUnit(toBaseUnit(sourceValue));
    }
}

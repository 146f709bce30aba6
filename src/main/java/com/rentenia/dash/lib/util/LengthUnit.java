/*
 * Converts lengths between metric and imperial units by linking each unit to a base unit, ending
 * at centimeters, the one unit with no base. A conversion goes from the source unit to centimeters
 * through toBaseUnit, then from centimeters to the target through fromBaseUnit. Each unit also
 * carries the MeasurementUnit used to format it.
 */
package com.rentenia.dash.lib.util;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.ble.UnitConverter;

public enum LengthUnit implements UnitConverter {
    CENTIMETER(null, 1, true, MeasurementUnit.DISTANCE_CENTIMETERS),
    DECIMETER(CENTIMETER, 10, MeasurementUnit.NONE),
    METER(CENTIMETER, 100, MeasurementUnit.DISTANCE_METERS),
    KILOMETER(CENTIMETER, 100000, MeasurementUnit.DISTANCE_KILOMETERS),
    /**
     * INCH marks the smallest unit of the imperial scale, so smallestUnit on FOOT, YARD and MILE
     * stops at INCH rather than CENTIMETER.
     */
    INCH(CENTIMETER, 2.54, true, MeasurementUnit.DISTANCE_INCH),
    FOOT(INCH, 12, MeasurementUnit.DISTANCE_FEET),
    YARD(INCH, 36, MeasurementUnit.DISTANCE_YARDS),
    MILE(INCH, 63360, MeasurementUnit.DISTANCE_MILES);

    private final LengthUnit baseUnit;
    private final double baseUnitFactor;
    private final boolean isSmallestUnitOnScale;
    private final MeasurementUnit formatter;

    LengthUnit(LengthUnit baseUnit, double baseUnitFactor, MeasurementUnit formatter) {
        this(baseUnit, baseUnitFactor, false, formatter);
    }

    LengthUnit(LengthUnit baseUnit, double baseUnitFactor, boolean isSmallestUnitOnScale, MeasurementUnit formatter) {
        this.baseUnit = baseUnit;
        this.baseUnitFactor = baseUnitFactor;
        this.isSmallestUnitOnScale = isSmallestUnitOnScale;
        this.formatter = formatter;
    }

    public Number convertTo(LengthUnit targetUnit, Number length) {
        if (targetUnit == this) {
            return length;
        } else {
            // For example, 2 FOOT is 24 inches, 24 × 2.54 gives 60.96 cm, and dividing by 100
            // gives 0.6096 METER. A converted result is a Double, while the same-unit case returns
            // the input Number unchanged.
            return targetUnit.fromBaseUnit(toBaseUnit(length));
        }
    }

    @Override
    public Number toBaseUnit(Number value) {
        if (value == null) {
            return null;
        } else if (baseUnit == null) {
            return value;
        } else {
            // Multiplies up one link at a time, so a MILE value is multiplied by 63360 to reach
            // inches and then by 2.54 to reach centimeters.
            return baseUnit.toBaseUnit(value.doubleValue() * baseUnitFactor);
        }
    }

    public Number fromBaseUnit(Number baseValue) {
        if (baseValue == null) {
            return null;
        } else if (baseUnit == null) {
            return baseValue;
        } else {
            // Undoes toBaseUnit by first converting down to this unit's own base and then dividing
            // by the factor.
            return baseUnit.fromBaseUnit(baseValue).doubleValue() / baseUnitFactor;
        }
    }

    public MeasurementUnit getFormatter() {
        return formatter;
    }

    public LengthUnit smallestUnit() {
        if (isSmallestUnitOnScale || baseUnit == null) {
            return this;
        } else {
            return baseUnit.smallestUnit();
        }
    }
}

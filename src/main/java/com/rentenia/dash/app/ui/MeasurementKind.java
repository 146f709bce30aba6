/*
 * Lists the measurement kinds, each with a column name, a method reference that narrows a raw
 * Number, and a unit converter. ValueType links some of its constants to these kinds through its
 * detail field.
 */
package com.rentenia.dash.app.ui;

import com.rentenia.ble.NumberConverter;
import com.rentenia.ble.UnitConverter;
import com.rentenia.dash.lib.util.LengthUnit;

/**
 * Defines a measurement kind as a combination of column name, a converter for its numeric values and its unit.
 */
public enum MeasurementKind {
    HEART_RATE("heart_rate", Number::intValue, UnitConverter.IDENTITY_CONVERTER),
    ENERGY_EXPENDED("energy_expended", Number::intValue, UnitConverter.IDENTITY_CONVERTER),
    RR_INTERVAL("rr_interval", Number::intValue, UnitConverter.IDENTITY_CONVERTER),
    SPEED("speed", Number::intValue, UnitConverter.IDENTITY_CONVERTER),
    /**
     * Number::shortValue truncates, so a cadence of 92.7 becomes 92.
     */
    CADENCE("cadence", Number::shortValue, UnitConverter.IDENTITY_CONVERTER),
    STRIDE_LENGTH("stride_length", Number::intValue, LengthUnit.CENTIMETER),
    /**
     * Total distance is narrowed with Number::longValue rather than intValue. The two length kinds
     * use LengthUnit.CENTIMETER, and every other kind uses the identity converter.
     */
    TOTAL_DISTANCE("total_distance", Number::longValue, LengthUnit.CENTIMETER);

    public final String columnName;
    public final NumberConverter converter;
    public final UnitConverter unit;

    private MeasurementKind(String columnName, NumberConverter converter, UnitConverter unit) {
        this.columnName = columnName;
        this.converter = converter;
        this.unit = unit;
    }
}

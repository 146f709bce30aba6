package com.rentenia.dash.lib.util;

import static org.junit.Assert.assertEquals;

import com.rentenia.ble.MeasurementUnit;

import org.junit.Test;

/** Job 29: the profile's values in the user's units, as its rows show them (83 kg, 167 cm, 108 cm in stone, feet and inches). */
public class UnitConversionRulesTest {
    @Test
    public void profileValuesInImperialUnits() {
        assertEquals("13.07", MeasurementUnit.WEIGHT_STONE.format(WeightUnit.KILOGRAM.convertTo(WeightUnit.STONE, 83)));
        assertEquals("5'5\"", MeasurementUnit.HUMAN_HEIGHT_IMPERIAL.format(LengthUnit.CENTIMETER.convertTo(LengthUnit.INCH, 167)));
        assertEquals(" 42", MeasurementUnit.DISTANCE_INCH.format(LengthUnit.CENTIMETER.convertTo(LengthUnit.INCH, 108)));
        assertEquals(83.0, WeightUnit.STONE.convertTo(WeightUnit.KILOGRAM, WeightUnit.KILOGRAM.convertTo(WeightUnit.STONE, 83)).doubleValue(), 1e-9);
    }

    @Test
    public void paceInMinutesPerMile() {
        // a run at 5:00 per kilometre takes 1.609 times as long for a mile
        assertEquals("05:00", MeasurementUnit.PACE_METRIC.format(300));
        assertEquals("08:02", MeasurementUnit.PACE_IMPERIAL.format(300));
    }
}

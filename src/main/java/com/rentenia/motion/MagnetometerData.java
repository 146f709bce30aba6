/*
 * Magnetometer sample: a counter and x, y, z values tagged with MAGNETOMETER_MEASUREMENT; equality
 * and text come from RawMotionData.
 */
package com.rentenia.motion;

import com.rentenia.ble.CharacteristicType;

public class MagnetometerData extends RawMotionData {
    public MagnetometerData(int counter, double x, double y, double z) {
        super(CharacteristicType.MAGNETOMETER_MEASUREMENT, counter, x, y, z);
    }
}

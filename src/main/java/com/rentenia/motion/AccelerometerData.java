/*
 * Accelerometer sample: a counter and x, y, z values tagged with ACCELEROMETER_MEASUREMENT;
 * equality and text come from RawMotionData.
 */
package com.rentenia.motion;

import com.rentenia.ble.CharacteristicType;

public class AccelerometerData extends RawMotionData {
    public AccelerometerData(int counter, double x, double y, double z) {
        super(CharacteristicType.ACCELEROMETER_MEASUREMENT, counter, x, y, z);
    }
}

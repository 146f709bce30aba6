/*
 * Gyroscope sample: a counter and x, y, z values tagged with GYROSCOPE_MEASUREMENT; equality and
 * text come from RawMotionData.
 */
package com.rentenia.motion;

import com.rentenia.ble.CharacteristicType;

public class GyroscopeData extends RawMotionData {
    public GyroscopeData(int counter, double x, double y, double z) {
        super(CharacteristicType.GYROSCOPE_MEASUREMENT, counter, x, y, z);
    }
}

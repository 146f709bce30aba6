/*
 * Decodes characteristic events from outside the data-exchange service. It maps the event's
 * characteristic UUID to a CharacteristicType and hands the event to one of four parser instances.
 * Each parser is created once per router and reused for every event routed to it, and several
 * types share the same parser.
 */
package com.rentenia.packet;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.protocol.parsers.BatteryLevelParser;
import com.rentenia.protocol.parsers.DeviceNameParser;
import com.rentenia.protocol.parsers.HeartRateParser;
import com.rentenia.protocol.parsers.RawMotionParser;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.protocol.CharacteristicHolder;

public class DecoderRouter {

    private final BatteryLevelParser batteryLevelParser = new BatteryLevelParser();
    private final HeartRateParser heartRateParser = new HeartRateParser();
    private final DeviceNameParser deviceNameParser = new DeviceNameParser();
    private final RawMotionParser rawMotionParser = new RawMotionParser();

    /**
     * Through the raw decoder type, the parser's result comes back as a plain CharacteristicFrame;
     * exceptions from mapping, selection or parsing reach the caller unchanged.
     */
    CharacteristicFrame decode(GattEvent.CharacteristicEvent event) {
        CharacteristicDecoder decoder = select(CharacteristicType.map(event.characteristicUuid));
        return decoder.decode(event);
    }

    byte[][] encode(CharacteristicHolder holder) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    private CharacteristicDecoder select(CharacteristicType type) {
        switch (type) {
            case BATTERY_LEVEL:
                return batteryLevelParser;
            case DATE_OF_BIRTH:
            case EMAIL:
            case FIRST_NAME:
            case LAST_NAME:
            case LANGUAGE:
            case GENDER:
            case HEIGHT:
            case WEIGHT:
                throw new UnsupportedOperationException();
            case HEART_RATE_MEASUREMENT:
                return heartRateParser;
            case ACCELEROMETER_MEASUREMENT:
            case GYROSCOPE_MEASUREMENT:
            case MAGNETOMETER_MEASUREMENT:
            case QUATERNION_MEASUREMENT:
                return rawMotionParser;
            case RSC_MEASUREMENT:
                throw new UnsupportedOperationException();
            case MANUFACTURER_NAME:
            case MODEL_NUMBER:
            case SERIAL_NUMBER:
            case FIRMWARE_REVISION:
            case HARDWARE_REVISION:
            case SOFTWARE_REVISION:
                return deviceNameParser;
        }
        // Reached only by constants the switch does not list, since every listed case returns or
        // throws; a null type fails earlier with NullPointerException at the switch.
        throw new IllegalArgumentException("No decoder found for characteristic: " + type.name());
    }
}

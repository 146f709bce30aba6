/*
 * Decodes a battery level characteristic event into a frame after checking the characteristic
 * type, that at least one byte is present and that the instance id is 0 or 1. The first byte, read
 * unsigned, goes to setReserve, and a value derived from the instance id goes to setLevel.
 */
package com.rentenia.protocol.parsers;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.packet.CharacteristicDecoder;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.measurement.BatteryLevel;

public class BatteryLevelParser implements CharacteristicDecoder<CharacteristicFrame<BatteryLevel>> {

    @Override
    public CharacteristicFrame<BatteryLevel> decode(GattEvent.CharacteristicEvent event) {
        final CharacteristicType type = CharacteristicType.map(event.characteristicUuid);

        if (type != CharacteristicType.BATTERY_LEVEL) {
            throw new IllegalArgumentException("No battery level characteristic: " + type.name());
        }

        final byte[] value = event.value;

        if (value == null || value.length < 1) {
            throw new IllegalArgumentException("Battery level value too short");
        }

        int bitOperation = 0;
        // Masking gives a value from 0 to 255; for example byte 0xE4 becomes 228 instead of -28.
        final int rawValue = value[0] & 0xff;

        // Instance 0 maps to 1, instance 1 maps to 0; no other instances exist.
        switch (event.instanceId) {
            case 0:
                bitOperation = 1;
                break;
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Battery service cannot have instance id: " + event.instanceId);
        }

        // Example: instance 0 with byte 0x50 gives reserve 80 and level 1; instance 1 gives level
        // 0.
        return new CharacteristicFrame<>(
                event.timestamp,
                new BatteryLevel.BatteryLevelBuilder()
                        .setReserve(rawValue)
                        .setLevel(bitOperation)
                        .build(),
                event.instanceId);
    }
}

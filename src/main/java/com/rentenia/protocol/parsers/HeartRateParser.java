/*
 * Decodes a heart rate measurement characteristic into a frame. The first byte holds flags: bit 0
 * selects a one-byte or two-byte heart rate, bit 3 adds a two-byte energy value, and bit 4 marks
 * trailing two-byte RR intervals, of which only the first is kept. An index walks forward through
 * the fields in that order, and requireLength is checked before each fixed-size read.
 */
package com.rentenia.protocol.parsers;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.packet.CharacteristicDecoder;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.measurement.HeartRateMeasurement;

public class HeartRateParser implements CharacteristicDecoder<CharacteristicFrame<HeartRateMeasurement>> {

    @Override
    public CharacteristicFrame<HeartRateMeasurement> decode(GattEvent.CharacteristicEvent event) {
        final CharacteristicType type = CharacteristicType.map(event.characteristicUuid);

        if (type != CharacteristicType.HEART_RATE_MEASUREMENT) {
            throw new UnsupportedOperationException("No heart rate measurement characteristic: " + type.name());
        }

        byte[] value = event.value;

        int index = 0;

        // Also rejects a null value, because requireLength tests for null first.
        requireLength(value, index + 1);
        final int flags = value[index] & 0xff;
        final boolean isLongHr = (flags & 1) != 0;

        final HeartRateMeasurement.HeartRateBuilder hrBuilder = new HeartRateMeasurement.HeartRateBuilder();

        index++;
        final int hr;
        if (isLongHr) {
            // Two bytes, least significant first
            requireLength(value, index + 2);
            int longHr = 0;
            for (int i = index + 1; i >= index; i--) {
                // Example: bytes 0x2C 0x01 give (1 << 8) + 44 = 300.
                longHr = (longHr << 8) + (value[i] & 0xFF);
            }
            hr = longHr;
            index += 2;
        } else {
            requireLength(value, index + 1);
            hr = value[index] & 0xff;
            index += 1;
        }

        hrBuilder.setHeartRate(hr);

        final boolean isEnergyExpended = (flags & 8) != 0;
        if (isEnergyExpended) {
            requireLength(value, index + 2);
            int energy = 0;
            // Reads the low byte first, as for the heart rate; bytes 0x10 0x27 give 10000.
            for (int i = index + 1; i >= index; i--) {
                energy = (energy << 8) + (value[i] & 0xFF);
            }
            index += 2;

            hrBuilder.setEnergyExpended(energy);
        }

        final boolean isRRInterval = (flags & 16) != 0;
        if (isRRInterval) {
            // Counts the whole byte pairs after the index, so an odd trailing byte is ignored, and
            // when there are no pairs nothing is set.
            final int[] intervals = new int[(value.length - index) / 2];

            for (int i = 0; i < intervals.length; i++) {
                intervals[i] = value[index] & 0xFF;
                // The shift moves the sign-extended second byte into the high half and the mask
                // keeps 16 bits; for example 0x00 0x04 gives 1024.
                intervals[i] |= (value[index + 1] << 8) & 0xFFFF;
                index += 2;
            }

            if (intervals.length > 0) {
                hrBuilder.setRrInterval(intervals[0]);
            }
        }

        return new CharacteristicFrame<>(event.timestamp, hrBuilder.build(), event.instanceId);
    }

    /**
     * Throws IllegalArgumentException when the value is null or shorter than length bytes.
     */
    private static void requireLength(byte[] value, int length) {
        if (value == null || value.length < length) {
            throw new IllegalArgumentException("Heart rate measurement value too short");
        }
    }
}

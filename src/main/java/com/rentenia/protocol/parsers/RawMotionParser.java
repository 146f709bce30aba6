/*
 * Decodes raw motion characteristics into typed sample frames. Accelerometer, gyroscope and
 * magnetometer values carry a 16-bit unsigned sequence number and three 16-bit signed axes.
 * Quaternion values carry the sequence number and four 32-bit signed components. The
 * characteristic is checked first, then the length, and then the fields are read at fixed offsets
 * through ByteUtils; accelerometer axes are scaled by 0.001 and gyroscope axes by 0.1, while
 * magnetometer and quaternion values keep their raw counts as doubles.
 */
package com.rentenia.protocol.parsers;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.packet.CharacteristicDecoder;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.motion.AccelerometerData;
import com.rentenia.motion.GyroscopeData;
import com.rentenia.motion.MagnetometerData;
import com.rentenia.motion.QuaternionData;
import com.rentenia.motion.RawMotionData;

/**
 * To decode raw motion information.
 */
public class RawMotionParser implements CharacteristicDecoder<CharacteristicFrame<? extends RawMotionData>> {

    /**
     * Multiplies each raw accelerometer count, so a raw 1000 becomes 1.0.
     */
    final static double accelerometerScale = Math.pow(10.0, -3);
    /**
     * A raw gyroscope count of 250 becomes 25.0.
     */
    final static double gyroscopeScale = Math.pow(10.0, -1);

    @Override
    public CharacteristicFrame<? extends RawMotionData> decode(GattEvent.CharacteristicEvent event) {
        CharacteristicType characteristic = CharacteristicType.map(event.characteristicUuid);

        // Rejects anything other than the four motion characteristics, including null, so the
        // switch below only receives one of its four cases.
        if (characteristic != CharacteristicType.ACCELEROMETER_MEASUREMENT
                && characteristic != CharacteristicType.MAGNETOMETER_MEASUREMENT
                && characteristic != CharacteristicType.GYROSCOPE_MEASUREMENT
                && characteristic != CharacteristicType.QUATERNION_MEASUREMENT) {
            throw new IllegalArgumentException(String.format("No raw motion characteristic: %s", characteristic));
        }

        final byte[] value = event.value;

        switch (characteristic) {
            case ACCELEROMETER_MEASUREMENT: {
                // Eight bytes: two for the sequence number plus two for each of the three axes.
                requireLength(value, 8, characteristic);
                final long timestamp = event.timestamp;

                int index = 0;

                final int sequenceNumber = ByteUtils.readUint16(value, index);
                index += 2;

                // Example: a raw -500 becomes -0.5.
                final double x = accelerometerScale * ByteUtils.readInt16(value, index);
                index += 2;

                final double y = accelerometerScale * ByteUtils.readInt16(value, index);
                index += 2;

                // The index is not advanced after the last axis because nothing is read after it.
                final double z = accelerometerScale * ByteUtils.readInt16(value, index);

                final AccelerometerData data = new AccelerometerData(sequenceNumber, x, y, z);

                // The frame takes the event's timestamp and instance id, not anything read from
                // the value.
                return new CharacteristicFrame<>(timestamp, data, event.instanceId);
            }

            case GYROSCOPE_MEASUREMENT: {
                requireLength(value, 8, characteristic);
                final long timestamp = event.timestamp;

                int index = 0;

                final int sequenceNumber = ByteUtils.readUint16(value, index);
                index += 2;

                final double x = gyroscopeScale * ByteUtils.readInt16(value, index);
                index += 2;

                final double y = gyroscopeScale * ByteUtils.readInt16(value, index);
                index += 2;

                // Example: a raw -900 gives -90.0.
                final double z = gyroscopeScale * ByteUtils.readInt16(value, index);

                final GyroscopeData data = new GyroscopeData(sequenceNumber, x, y, z);

                return new CharacteristicFrame<>(timestamp, data, event.instanceId);
            }

            case MAGNETOMETER_MEASUREMENT: {
                requireLength(value, 8, characteristic);
                final long timestamp = event.timestamp;

                int index = 0;

                final int sequenceNumber = ByteUtils.readUint16(value, index);
                index += 2;

                // Multiplying by 1 only widens the raw count to double; no scaling is applied.
                final double x = ByteUtils.readInt16(value, index) * 1e+0;
                index += 2;

                final double y = ByteUtils.readInt16(value, index) * 1e+0;
                index += 2;

                final double z = ByteUtils.readInt16(value, index) * 1e+0;

                final MagnetometerData data = new MagnetometerData(sequenceNumber, x, y, z);

                return new CharacteristicFrame<>(timestamp, data, event.instanceId);
            }

            case QUATERNION_MEASUREMENT: {
                // Eighteen bytes: a two-byte sequence number and four four-byte components.
                requireLength(value, 18, characteristic);
                final long timestamp = event.timestamp;

                int quaternionBufferPosition = 0;

                final int sequenceNumber = ByteUtils.readUint16(value, quaternionBufferPosition);
                quaternionBufferPosition += 2;

                // Components are read in w, x, y, z order, each four bytes after the previous one,
                // starting at offset 2.
                final double w = ByteUtils.readInt32(value, quaternionBufferPosition) * 1e+0;
                quaternionBufferPosition += 4;

                final double x = ByteUtils.readInt32(value, quaternionBufferPosition) * 1e+0;
                quaternionBufferPosition += 4;

                final double y = ByteUtils.readInt32(value, quaternionBufferPosition) * 1e+0;
                quaternionBufferPosition += 4;

                final double z = ByteUtils.readInt32(value, quaternionBufferPosition) * 1e+0;

                final QuaternionData data = new QuaternionData(sequenceNumber, w, x, y, z);

                return new CharacteristicFrame<>(timestamp, data, event.instanceId);
            }

            // Not reached by any characteristic that passes the earlier guard, since that guard
            // rejects every other value.
            default:
                throw new IllegalArgumentException(String.format("Unknown characteristic: %s", characteristic));
        }
    }

    /**
     * Also treats a null value as too short.
     */
    private static void requireLength(byte[] value, int length, CharacteristicType characteristic) {
        if (value == null || value.length < length) {
            throw new IllegalArgumentException(String.format("Value too short for characteristic: %s", characteristic));
        }
    }
}

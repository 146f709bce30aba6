/*
 * Defines the UUIDs of the services, characteristics and descriptors the other classes look up,
 * and the bit each data exchange type occupies in a mask. Sixteen-bit identifiers are expanded
 * onto the Bluetooth base UUID. Two further families each share a fixed base and differ only in
 * the group the argument fills. The private helpers at the bottom build every constant once, when
 * the class loads.
 */
package com.rentenia.ble;

import java.util.UUID;

public final class GattUuids {
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = uuidFromShort(0x2902);
    public static final UUID FORMAT_DESCRIPTOR = uuidFromShort(0x2904);

    public static final UUID CHARACTERISTIC_VALUE_A = uuidFromShort(0x010d);
    public static final UUID CHARACTERISTIC_VALUE_B = uuidFromShort(0x010e);

    public static final UUID BATTERY_SERVICE = uuidFromShort(0x180f);
    public static final UUID DEVICE_INFO_SERVICE = uuidFromShort(0x180a);
    public static final UUID HEART_RATE_SERVICE = uuidFromShort(0x180d);
    public static final UUID RSC_SERVICE = uuidFromShort(0x1814);
    public static final UUID USER_DATA_SERVICE = uuidFromShort(0x181c);
    public static final UUID DATA_EXCHANGE_SERVICE = uuidFromShort(0xfe7b);
    public static final UUID RAW_MOTION_SERVICE = uuidWithBaseC(1);

    public static final UUID BATTERY_LEVEL_UUID = uuidFromShort(0x2a19);

    public static final UUID MANUFACTURER_NAME_UUID = uuidFromShort(0x2a29);
    public static final UUID MODEL_NUMBER_UUID = uuidFromShort(0x2a24);
    public static final UUID SERIAL_NUMBER_UUID = uuidFromShort(0x2a25);
    public static final UUID HARDWARE_REVISION_UUID = uuidFromShort(0x2a27);
    public static final UUID FIRMWARE_REVISION_UUID = uuidFromShort(0x2a26);
    public static final UUID SOFTWARE_REVISION_UUID = uuidFromShort(0x2a28);

    public static final UUID HEART_RATE_MEASUREMENT_UUID = uuidFromShort(0x2a37);

    public static final UUID RSC_MEASUREMENT_UUID = uuidFromShort(0x2a53);

    public static final UUID FIRST_NAME_UUID = uuidFromShort(0x2a8a);
    public static final UUID LAST_NAME_UUID = uuidFromShort(0x2a90);
    public static final UUID EMAIL_UUID = uuidFromShort(0x2a87);
    public static final UUID DATE_OF_BIRTH_UUID = uuidFromShort(0x2a85);
    public static final UUID GENDER_UUID = uuidFromShort(0x2a8c);
    public static final UUID WEIGHT_UUID = uuidFromShort(0x2a98);
    public static final UUID HEIGHT_UUID = uuidFromShort(0x2a8e);
    public static final UUID LANGUAGE_UUID = uuidFromShort(0x2aa2);

    public static final UUID DATA_REQUEST_UUID = uuidWithBaseB(2);
    public static final UUID DATA_AVAILABLE_UUID = uuidWithBaseB(3);
    public static final UUID DATA_SUBSCRIPTION_UUID = uuidWithBaseB(4);
    public static final UUID DATA_WRITE_UUID = uuidWithBaseB(5);

    public static final UUID ACCELEROMETER_UUID = uuidWithBaseC(2);
    public static final UUID MAGNETOMETER_UUID = uuidWithBaseC(3);
    public static final UUID GYROSCOPE_UUID = uuidWithBaseC(4);
    public static final UUID QUATERNION_UUID = uuidWithBaseC(5);

    /**
     * Returns 1 shifted left by the type's slot, e.g. EQUALIZER gives 1 << 4 = 0x10. Both state
     * information types share slot 0 and give 0x01. Any type without a case gives 0, a mask with
     * no bits set.
     */
    public static int characteristicBit(DataExchangeType type) {
        int value;
        switch (type) {
            case STATE_INFORMATION_LEFT:
            case STATE_INFORMATION_RIGHT:
                value = 0;
                break;
            case NAME:
                value = 1;
                break;
            case USER_CONFIGURATION:
                value = 2;
                break;
            case VOLUMES_AND_CONTROLS:
                value = 3;
                break;
            case EQUALIZER:
                value = 4;
                break;
            case ACTIVITY_STATE:
                value = 5;
                break;
            case ACTIVITY_MEASUREMENT:
                value = 6;
                break;
            case HEAD_GESTURE:
                value = 7;
                break;
            case CALIBRATION_STATUS:
                value = 8;
                break;
            case TOUCH_LOCK:
                value = 9;
                break;
            case DES_TUNNEL:
                value = 10;
                break;
            case UI_EVENT:
                value = 11;
                break;
            case EXTERNAL_ASSISTANT_ACTION:
                value = 12;
                break;
            default:
                return 0;
        }
        return 0x01 << value;
    }

    private static UUID uuidFromShort(long uuid16bit) {
        // Places the 16-bit value in bits 32 to 47 of the high half, next to the fixed 0x1000
        // group, so 0x2902 yields 00002902-0000-1000-8000-00805f9b34fb, the standard Bluetooth
        // base form.
        return new UUID((uuid16bit << 32) | 0x1000L, 0x800000805f9b34fbL);
    }

    private static UUID uuidWithBaseB(long uuid16bit) {
        // The argument becomes the second group of an otherwise fixed UUID, so uuidWithBaseB(2)
        // and uuidWithBaseB(3) differ only in that group.
        return buildUuid(0x3be6316fL, uuid16bit, 0x4695L, 0x8c2b6bb47d83e02fL);
    }

    private static UUID uuidWithBaseC(long uuid16bit) {
        return buildUuid(0xb211d28bL, uuid16bit, 0x4d53L, 0x9555a8cf7478b7a4L);
    }

    private static UUID buildUuid(long mostSigBits1, long mostSigBits2, long mostSigBits3, long leastSigBits) {
        // Packs three parts into the high 64 bits: the first in the top 32 bits, the second in the
        // next 16, the third in the low 16. A part wider than its slot would overlap its
        // neighbour; every caller here passes values that fit.
        return new UUID((mostSigBits1 << 32) | (mostSigBits2 << 16) | mostSigBits3, leastSigBits);
    }
}

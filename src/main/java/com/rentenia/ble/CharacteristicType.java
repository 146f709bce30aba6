/*
 * Maps GATT characteristic UUIDs to named constants through a lookup table built once from the
 * uuid of every constant. Lookups take either a UUID or an Android characteristic, whose UUID is
 * used. Any UUID missing from the table gives UNKNOWN.
 */
package com.rentenia.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.rentenia.ble.GattUuids.*;

/**
 * Contains list of BLE characteristics of all devices.
 */
public enum CharacteristicType {
    BATTERY_LEVEL(BATTERY_LEVEL_UUID),
    MANUFACTURER_NAME(MANUFACTURER_NAME_UUID),
    MODEL_NUMBER(MODEL_NUMBER_UUID),
    SERIAL_NUMBER(SERIAL_NUMBER_UUID),
    HARDWARE_REVISION(HARDWARE_REVISION_UUID),
    FIRMWARE_REVISION(FIRMWARE_REVISION_UUID),
    SOFTWARE_REVISION(SOFTWARE_REVISION_UUID),
    HEART_RATE_MEASUREMENT(HEART_RATE_MEASUREMENT_UUID),
    RSC_MEASUREMENT(RSC_MEASUREMENT_UUID),

    FIRST_NAME(FIRST_NAME_UUID),
    LAST_NAME(LAST_NAME_UUID),
    EMAIL(EMAIL_UUID),
    DATE_OF_BIRTH(DATE_OF_BIRTH_UUID),
    GENDER(GENDER_UUID),
    WEIGHT(WEIGHT_UUID),
    HEIGHT(HEIGHT_UUID),
    LANGUAGE(LANGUAGE_UUID),

    DATA_REQUEST(DATA_REQUEST_UUID),
    DATA_AVAILABLE(DATA_AVAILABLE_UUID),
    DATA_WRITE(DATA_WRITE_UUID),
    DATA_SUBSCRIPTION(DATA_SUBSCRIPTION_UUID),

    ACCELEROMETER_MEASUREMENT(ACCELEROMETER_UUID),
    GYROSCOPE_MEASUREMENT(GYROSCOPE_UUID),
    MAGNETOMETER_MEASUREMENT(MAGNETOMETER_UUID),
    QUATERNION_MEASUREMENT(QUATERNION_UUID),

    /**
     * UNKNOWN carries a null uuid, so the table holds a null key pointing at it and map(null) also
     * returns UNKNOWN.
     */
    UNKNOWN(null);

    private static final Map<UUID, CharacteristicType> CHARACTERISTICS_MAP;

    public final UUID uuid;

    static {
        Map<UUID, CharacteristicType> map = new HashMap<UUID, CharacteristicType>();

        // If two constants shared a UUID they would collide here, and the later one would replace
        // the earlier.
        for (CharacteristicType characteristic : values()) {
            map.put(characteristic.uuid, characteristic);
        }

        CHARACTERISTICS_MAP = Collections.unmodifiableMap(map);
    }

    CharacteristicType(UUID uuid) {
        this.uuid = uuid;
    }

    public static CharacteristicType map(BluetoothGattCharacteristic characteristic) {
        return map(characteristic.getUuid());
    }

    /**
     * A missing entry yields UNKNOWN, never null.
     */
    public static CharacteristicType map(UUID type) {
        CharacteristicType result = CHARACTERISTICS_MAP.get(type);

        return result == null ? UNKNOWN : result;
    }
}

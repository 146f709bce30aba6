/*
 * Groups the characteristic constants under the service that owns them and maps service UUIDs to
 * constants. Each constant keeps its own UUID and the set of its characteristics' UUIDs. Lookup by
 * service UUID goes through a table built once. Lookup by characteristic scans the constants in
 * order. Both lookups return UNKNOWN rather than null when nothing matches.
 */
package com.rentenia.ble;

import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import static com.rentenia.ble.CharacteristicType.*;
import static com.rentenia.ble.GattUuids.*;

/**
 * Contains list of BLE services of all devices.
 */
public enum GattService {
    BATTERY(BATTERY_SERVICE,
            BATTERY_LEVEL),
    DEVICE_INFO(DEVICE_INFO_SERVICE,
            MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER, HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION),
    HEART_RATE(HEART_RATE_SERVICE,
            HEART_RATE_MEASUREMENT),
    RSC(RSC_SERVICE,
            RSC_MEASUREMENT),
    USER_DATA(USER_DATA_SERVICE,
            FIRST_NAME, LAST_NAME, EMAIL, DATE_OF_BIRTH, GENDER, WEIGHT, HEIGHT, LANGUAGE),
    DATA_EXCHANGE(DATA_EXCHANGE_SERVICE,
            DATA_AVAILABLE, DATA_SUBSCRIPTION, DATA_REQUEST, DATA_WRITE),
    RAW_MOTION(RAW_MOTION_SERVICE,
            ACCELEROMETER_MEASUREMENT, GYROSCOPE_MEASUREMENT, MAGNETOMETER_MEASUREMENT, QUATERNION_MEASUREMENT),
    /**
     * A lone null argument is taken as the varargs array itself, so UNKNOWN gets a null
     * characteristic set.
     */
    UNKNOWN(null);

    private static final Map<UUID, GattService> SERVICE_MAP;

    static {
        Map<UUID, GattService> map = new HashMap<UUID, GattService>();

        for (GattService service : values()) {
            map.put(service.uuid, service);
        }

        SERVICE_MAP = Collections.unmodifiableMap(map);
    }

    public final UUID uuid;
    /**
     * Null for UNKNOWN; forCharacteristic checks for that before using the set.
     */
    private final HashSet<UUID> characteristicsUuids;

    GattService(UUID uuid, CharacteristicType... characteristics) {
        this.uuid = uuid;

        if (characteristics != null) {
            characteristicsUuids = new HashSet<UUID>(characteristics.length);
            for (CharacteristicType characteristic : characteristics) {
                characteristicsUuids.add(characteristic.uuid);
            }
        } else {
            characteristicsUuids = null;
        }
    }

    /**
     * Scans the constants in declaration order and returns the first whose set holds the UUID. A
     * characteristic listed under two services would therefore resolve to the earlier one. For
     * example, BATTERY_LEVEL_UUID gives BATTERY.
     */
    public static GattService forCharacteristic(UUID uuid) {
        for (GattService service : GattService.values()) {
            if (service.characteristicsUuids != null && service.characteristicsUuids.contains(uuid)) {
                return service;
            }
        }
        return UNKNOWN;
    }

    public static GattService map(BluetoothGattService service) {
        return map(service.getUuid());
    }

    /**
     * The null uuid of UNKNOWN is also a key in the table, so map(null) returns UNKNOWN.
     */
    public static GattService map(UUID type) {
        GattService result = SERVICE_MAP.get(type);

        return result == null ? UNKNOWN : result;
    }
}

/*
 * Event objects with final fields that describe Bluetooth GATT callbacks: connection changes,
 * service discovery, characteristic reads, notifications and writes, and descriptor writes. Each
 * subclass passes a fixed integer type code to the private base constructor, so only classes
 * nested here can extend it. Each event also carries the BluetoothGatt it came from. Shared static
 * helpers turn status codes and connection states into readable text for toString. Only the
 * connection and service discovery events define value equality, and both leave the gatt out of
 * it.
 */
package com.rentenia.ble;

import android.bluetooth.BluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

/**
 * Base class for all events from Bluetooth Gatt.
 */
public abstract class GattEvent {
    /**
     * Type code set by each subclass: 0 connection, 1 service discovery, 2 characteristic read, 3
     * characteristic write, 4 descriptor write, 5 characteristic change.
     */
    public final int type;
    public final BluetoothGatt gatt;

    private GattEvent(int type, BluetoothGatt gatt) {
        this.type = type;
        this.gatt = gatt;
    }

    /**
     * Names the GATT status codes listed below. Any other code becomes "unknown state: 0x"
     * followed by its hex value, e.g. 200 gives unknown state: 0xc8. Only toString output uses it.
     */
    private static String statusToString(int status) {
        String state;
        switch (status) {
            case 0:
                state = "GATT_SUCCESS";
                break;
            case 1:
                state = "GATT_INVALID_HANDLE";
                break;
            case 2:
                state = "GATT_READ_NOT_PERMIT";
                break;
            case 3:
                state = "GATT_WRITE_NOT_PERMIT";
                break;
            case 4:
                state = "GATT_INVALID_PDU";
                break;
            case 5:
                state = "GATT_INSUF_AUTHENTICATION";
                break;
            case 6:
                state = "GATT_REQ_NOT_SUPPORTED";
                break;
            case 7:
                state = "GATT_INVALID_OFFSET";
                break;
            case 8:
                state = "GATT_INSUF_AUTHORIZATION";
                break;
            case 9:
                state = "GATT_PREPARE_Q_FULL";
                break;
            case 10:
                state = "GATT_NOT_FOUND";
                break;
            case 11:
                state = "GATT_NOT_LONG";
                break;
            case 12:
                state = "GATT_INSUF_KEY_SIZE";
                break;
            case 13:
                state = "GATT_INVALID_ATTR_LEN";
                break;
            case 14:
                state = "GATT_ERR_UNLIKELY";
                break;
            case 15:
                state = "GATT_INSUF_ENCRYPTION";
                break;
            case 16:
                state = "GATT_UNSUPPORT_GRP_TYPE";
                break;
            case 17:
                state = "GATT_INSUF_RESOURCE";
                break;
            case 128:
                state = "GATT_NO_RESOURCES";
                break;
            case 129:
                state = "GATT_INTERNAL_ERROR";
                break;
            case 130:
                state = "GATT_WRONG_STATE";
                break;
            case 131:
                state = "GATT_DB_FULL";
                break;
            case 132:
                state = "GATT_BUSY";
                break;
            case 133:
                state = "GATT_ERROR";
                break;
            case 134:
                state = "GATT_CMD_STARTED";
                break;
            case 135:
                state = "GATT_ILLEGAL_PARAMETER";
                break;
            case 136:
                state = "GATT_PENDING";
                break;
            case 137:
                state = "GATT_AUTH_FAIL";
                break;
            case 138:
                state = "GATT_MORE";
                break;
            case 139:
                state = "GATT_INVALID_CFG";
                break;
            case 140:
                state = "GATT_SERVICE_STARTED";
                break;
            case 141:
                state = "GATT_ENCRYPED_NO_MITM";
                break;
            case 142:
                state = "GATT_NOT_ENCRYPTED";
                break;
            case 19:
                state = "GATT_CONN_TERMINATE_PEER_USER";
                break;
            case 22:
                state = "GATT_CONN_TERMINATE_LOCAL_HOST";
                break;
            default:
                state = String.format("unknown state: 0x%s", Integer.toHexString(status));
        }
        return state;
    }

    /**
     * Boxes the arguments and delegates to Arrays.hashCode, so equal field values always give
     * equal hashes.
     */
    private static int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }

    private static String stateToString(int prevState) {
        // Only state 2 counts as connected; every other value, such as 1 or 3, prints as
        // disconnected.
        return prevState == 2 ? "connected" : "disconnected";
    }

    /**
     * A connection state change, holding the status of the attempt and the new state.
     */
    public static class ConnectionEvent extends GattEvent {
        public final int status;
        public final int newState;

        public ConnectionEvent(BluetoothGatt gatt, int status, int newState) {
            super(0, gatt);
            this.status = status;
            this.newState = newState;
        }

        public boolean isConnected() {
            // 2 is the connected state
            return newState == 2;
        }

        /**
         * Requires both the connected state and a zero status. A connected event with a nonzero
         * status is neither ok nor, by isConnectionError, an error.
         */
        public boolean isConnectedOk() {
            // 0 is GATT_SUCCESS
            return isConnected() && status == 0;
        }

        /**
         * Only a disconnected state with status 133 counts. Any other status while disconnected
         * returns false.
         */
        public boolean isConnectionError() {
            // 133 is GATT_ERROR
            return !isConnected() && status == 133;
        }

        @Override
        public String toString() {
            return "Connection{" +
                    "status=" + statusToString(status) +
                    ", newState=" + stateToString(newState) +
                    '}';
        }

        /**
         * Compares only status and newState and ignores gatt, so events from two different
         * connections with the same values are equal; hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ConnectionEvent event = (ConnectionEvent) o;

            return status == event.status && newState == event.newState;

        }

        @Override
        public int hashCode() {
            return hashOf(status, newState);
        }
    }

    /**
     * Result of a service discovery. Equality and hash use status alone, not gatt.
     */
    public static class ServiceDiscoveryEvent extends GattEvent {
        public final int status;

        public ServiceDiscoveryEvent(BluetoothGatt gatt, int status) {
            super(1, gatt);
            this.status = status;
        }

        @Override
        public String toString() {
            return "ServiceDiscovery{" +
                    "status=" + statusToString(status) +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ServiceDiscoveryEvent that = (ServiceDiscoveryEvent) o;

            return status == that.status;
        }

        @Override
        public int hashCode() {
            return hashOf(status);
        }
    }

    /**
     * Shared fields for read and change events. The value array is stored as passed, not copied,
     * so later changes by the caller show through. Neither subclass overrides equals, so two
     * events are equal only when they are the same object.
     */
    public abstract static class CharacteristicEvent extends GattEvent {
        public final UUID characteristicUuid;
        public final byte[] value;
        public final int instanceId;
        public final long timestamp;

        private CharacteristicEvent(int type, BluetoothGatt gatt, UUID characteristicUuid, byte[] value, int instanceId, long timestamp) {
            super(type, gatt);
            this.characteristicUuid = characteristicUuid;
            this.value = value;
            this.instanceId = instanceId;
            this.timestamp = timestamp;
        }
    }

    /**
     * Read result with a status; toString prints the value as hex through ByteUtils.toHexString.
     */
    public static class CharacteristicReadEvent extends CharacteristicEvent {
        public final int status;

        public CharacteristicReadEvent(BluetoothGatt gatt, UUID characteristicUuid, byte[] value, int status, int instanceId, long timestamp) {
            super(2, gatt, characteristicUuid, value, instanceId, timestamp);
            this.status = status;
        }

        @Override
        public String toString() {
            return "CharacteristicRead{" +
                    "status=" + statusToString(status) +
                    ", characteristicUuid=" + characteristicUuid +
                    ", value=" + ByteUtils.toHexString(value) +
                    ", instanceId=" + instanceId +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    /**
     * Notification of a changed value; unlike the read event it has no status field.
     */
    public static class CharacteristicChangeEvent extends CharacteristicEvent {
        public CharacteristicChangeEvent(BluetoothGatt gatt, UUID characteristicUuid, byte[] value, int instanceId, long timestamp) {
            super(5, gatt, characteristicUuid, value, instanceId, timestamp);
        }

        @Override
        public String toString() {
            return "CharacteristicChange{" +
                    "characteristicUuid=" + characteristicUuid +
                    ", value=" + ByteUtils.toHexString(value) +
                    ", instanceId=" + instanceId +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    /**
     * Extends GattEvent directly, so it has no instanceId or timestamp. The value is stored as
     * given.
     */
    public static class CharacteristicWriteEvent extends GattEvent {
        public final UUID characteristicUuid;
        public final byte[] value;
        public final int status;

        public CharacteristicWriteEvent(BluetoothGatt gatt, UUID characteristicUuid, byte[] value, int status) {
            super(3, gatt);
            this.characteristicUuid = characteristicUuid;
            this.value = value;
            this.status = status;
        }

        @Override
        public String toString() {
            return "CharacteristicWrite{" +
                    "status=" + statusToString(status) +
                    ", characeristicUuid=" + characteristicUuid +
                    ", value=" + ByteUtils.toHexString(value) +
                    '}';
        }
    }

    /**
     * Outcome of a descriptor write, identified only by the descriptor UUID and the status.
     */
    public static class DescriptorWriteEvent extends GattEvent {
        public final int status;
        public final UUID descriptorUuid;

        public DescriptorWriteEvent(BluetoothGatt gatt, UUID descriptorUuid, int status) {
            super(4, gatt);
            this.status = status;
            this.descriptorUuid = descriptorUuid;
        }

        @Override
        public String toString() {
            return "DescriptorWrite{" +
                    "status=" + statusToString(status) +
                    ", descriptorUuid=" + descriptorUuid +
                    '}';
        }
    }
}

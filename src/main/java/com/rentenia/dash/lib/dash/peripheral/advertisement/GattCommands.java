/*
 * Turns BLE commands into Android GATT operations, and maps incoming GATT events and payloads back
 * to characteristics or numeric targets. execute switches on the command's numeric type, finds the
 * characteristic through findCharacteristicByUuid, checks its property bits with hasProperty, then
 * starts a read, a write or a descriptor write. Each branch emits one Boolean: true only if
 * Android accepted the request, and false if a property, descriptor or service is missing. When a
 * command's own characteristic cannot be found, the branch emits an error instead.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.GattEvent;
import com.rentenia.ble.GattService;
import com.rentenia.ble.GattUuids;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.packet.PacketRouter;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.protocol.Payload2;

import rx.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GattCommands {

    /**
     * One router is shared by every actionsFor call and is handed to splitPayload to cut a write
     * command's payload into chunks.
     */
    private static final PacketRouter fallbackFilter = new PacketRouter();

    /**
     * The result is a fixed-size list backed by the array from splitPayload, so adding or removing
     * elements throws UnsupportedOperationException. Each element is a SplitWriteChunk, the class
     * that execute handles under type 5.
     */
    public static List<BleCommand.CustomWriteCommand.SplitWriteChunk> actionsFor(BleCommand.CustomWriteCommand command) {
        return Arrays.asList(command.splitPayload(fallbackFilter));
    }

    @SuppressLint("SwitchIntDef")
    public static Observable<Boolean> execute(BluetoothGatt gatt, BleCommand command) {
        // Types 0, 2, 3, 5, 6, 7 and 9 are handled; any other value is logged and answered with
        // false, not an error. Each cast assumes the command's class matches its type, or a
        // ClassCastException escapes. An unknown characteristic UUID makes
        // findCharacteristicByUuid throw here, synchronously, not inside the returned Observable.
        switch (command.commandType) {
            case 0:
                return readCharacteristic(gatt, (BleCommand.ReadCommand) command);
            case 2:
                return enableNotifications(gatt, (BleCommand.SubscribeNotificationCommand) command);
            case 3:
                return disableNotifications(gatt, (BleCommand.UnsubscribeCommand) command);
            case 5:
                return writeCharacteristicValue(gatt, (BleCommand.CustomWriteCommand.SplitWriteChunk) command);
            case 7:
                return writeCharacteristic(gatt, (BleCommand.CustomReadCommand) command);
            case 6:
                return writeNotificationMaskCommand(gatt, (BleCommand.CustomSubscribeCommand) command);
            case 9:
                return writeNotificationMaskCommandAlt(gatt, (BleCommand.CustomUnsubscribeCommand) command);
            default:
                timber.log.Timber.w("no action found for command type: %s", command.commandType);
                return Observable.just(false);
        }
    }

    /**
     * Turns notifications on by setting the local flag and writing ENABLE_NOTIFICATION_VALUE to
     * the client configuration descriptor. It emits false when the characteristic lacks the notify
     * property or the descriptor.
     */
    private static Observable<Boolean> enableNotifications(BluetoothGatt gatt, BleCommand.SubscribeNotificationCommand command) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, command);
        if (characteristic == null) {
            return Observable.error(new IllegalArgumentException("No characteristic found"));
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR);
        boolean success = false;
        if (hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
            if (descriptor == null) {
                timber.log.Timber.w("cannot resolve ccd");
            } else {
                byte[] enabled = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                // The local flag is set only when the descriptor exists, so a missing descriptor
                // leaves local delivery untouched.
                gatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(enabled);
                // True means only that Android started the descriptor write; its outcome comes
                // later through the GATT callback.
                success = gatt.writeDescriptor(descriptor);
            }
        }

        return Observable.just(success);
    }

    private static Observable<Boolean> disableNotifications(BluetoothGatt gatt, BleCommand.UnsubscribeCommand command) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, command);
        if (characteristic == null) {
            return Observable.error(new IllegalArgumentException("No characteristic found"));
        }

        boolean success = false;
        // The data-available characteristic is never unsubscribed here: the call emits false and
        // leaves it notifying.
        if (!characteristic.getUuid().equals(GattUuids.DATA_AVAILABLE_UUID)
                && hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
            // Unlike the enable path, local delivery is switched off before the descriptor lookup,
            // so it stops even when the descriptor is missing and the call emits false.
            gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR);
            if (descriptor == null) {
                timber.log.Timber.w("cannot resolve ccd");
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                success = gatt.writeDescriptor(descriptor);
            }
        }

        return Observable.just(success);
    }

    /**
     * A read starts only when the characteristic has the read property; the value comes back as a
     * read event, which characteristicForUpdate resolves to the characteristic.
     */
    private static Observable<Boolean> readCharacteristic(BluetoothGatt gatt, BleCommand.ReadCommand command) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, command);
        if (characteristic == null) {
            return Observable.error(new IllegalArgumentException("No characteristic found"));
        }

        boolean success = false;
        if (hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_READ)) {
            success = gatt.readCharacteristic(characteristic);
            if (!success) timber.log.Timber.w("Failed to read characteristic %s", characteristic.getUuid());
        }

        return Observable.just(success);
    }

    /**
     * A CustomReadCommand goes out as a write of its bytes to the request characteristic of the
     * data-exchange service. A missing service or characteristic, or a missing write property,
     * gives false and never an error.
     */
    private static Observable<Boolean> writeCharacteristic(BluetoothGatt gatt, BleCommand.CustomReadCommand readCommand) {
        BluetoothGattService service = gatt.getService(GattUuids.DATA_EXCHANGE_SERVICE);
        boolean success = false;
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattUuids.DATA_REQUEST_UUID);
            if (characteristic != null && hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE)) {
                characteristic.setValue(readCommand.toBytes());
                success = gatt.writeCharacteristic(characteristic);
            }
        }

        return Observable.just(success);
    }

    /**
     * The subscribe command supplies its mask bytes as the first pair and its toBytes output as
     * the second pair.
     */
    private static Observable<Boolean> writeNotificationMaskCommand(BluetoothGatt gatt, BleCommand.CustomSubscribeCommand command) {
        return writeNotificationMask(gatt, command.maskBytes(), command.toBytes());
    }

    /**
     * The unsubscribe command supplies its empty bytes as the first pair and its mask bytes as the
     * second pair.
     */
    private static Observable<Boolean> writeNotificationMaskCommandAlt(BluetoothGatt gatt, BleCommand.CustomUnsubscribeCommand command) {
        return writeNotificationMask(gatt, command.emptyBytes(), command.maskBytes());
    }

    /**
     * Writes a four-byte value to the subscription characteristic of the data-exchange service.
     * Both arrays must hold at least two bytes or arraycopy throws, and any bytes past the second
     * are dropped.
     */
    private static Observable<Boolean> writeNotificationMask(BluetoothGatt gatt, byte[] enableBytes, byte[] maskBytes) {
        BluetoothGattService service = gatt.getService(GattUuids.DATA_EXCHANGE_SERVICE);
        boolean success = false;
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattUuids.DATA_SUBSCRIPTION_UUID);
            if (characteristic != null && hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE)) {
                // Two enable bytes followed by two mask bytes
                byte[] bytes = new byte[4];
                System.arraycopy(enableBytes, 0, bytes, 0, 2);
                // Example: enableBytes {a, b, x} and maskBytes {c, d} give {a, b, c, d}, and x is
                // not sent.
                System.arraycopy(maskBytes, 0, bytes, 2, 2);
                timber.log.Timber.d("notification enable: %s", ByteUtils.bytesToBinary(enableBytes));
                timber.log.Timber.d("notification mask  : %s", ByteUtils.bytesToBinary(maskBytes));
                characteristic.setValue(bytes);
                success = gatt.writeCharacteristic(characteristic);
            }
        }

        return Observable.just(success);
    }

    /**
     * Writes one chunk from actionsFor. Android handles one outstanding GATT operation at a time,
     * so a write started before the previous one completes is refused and emits false.
     */
    private static Observable<Boolean> writeCharacteristicValue(BluetoothGatt gatt, BleCommand.CustomWriteCommand.SplitWriteChunk command) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, command);
        if (characteristic == null) {
            return Observable.error(new IllegalArgumentException("No characteristic found"));
        }

        // A characteristic without the write property emits false instead of an error, as in the
        // other command paths.
        if (!hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE)) {
            return Observable.just(false);
        }

        characteristic.setValue(command.chunk);
        return Observable.just(gatt.writeCharacteristic(characteristic));
    }

    private static boolean hasProperty(BluetoothGattCharacteristic characteristic, int property) {
        // Every bit of property must be set. Example: properties 0x1A masked with PROPERTY_WRITE
        // 0x08 gives 0x08, so the result is true. Properties 0x02 gives 0, so the result is false
        // and a warning is logged.
        if ((characteristic.getProperties() & property) != property) {
            timber.log.Timber.w("no permission ont %s for property %s: ", characteristic.getUuid(), Integer.toHexString(property));
            return false;
        }
        return true;
    }

    /**
     * Uses the UUID carried on the command's characteristic, so commands and events share one
     * lookup.
     */
    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, BleCommand command) {
        return findCharacteristicByUuid(gatt, command.characteristic.uuid);
    }

    /**
     * Resolves the live characteristic that an incoming update refers to. Only change events (type
     * 5) and read events (type 2) are resolved; every other event type throws
     * IllegalArgumentException.
     */
    @SuppressLint({"DefaultLocale", "SwitchIntDef"})
    public static BluetoothGattCharacteristic characteristicForUpdate(GattEvent.CharacteristicEvent event) {
        switch (event.type) {
            case 5:
                return characteristicForUpdateType5((GattEvent.CharacteristicChangeEvent) event);
            case 2:
                return characteristicForUpdateType2((GattEvent.CharacteristicReadEvent) event);
            default:
                throw new IllegalArgumentException(String.format("Cannot determine characteristic for update event type %d", event.type));
        }
    }

    private static BluetoothGattCharacteristic characteristicForUpdateType2(GattEvent.CharacteristicReadEvent event) {
        return findCharacteristicByUuid(event.gatt, event.characteristicUuid);
    }

    private static BluetoothGattCharacteristic characteristicForUpdateType5(GattEvent.CharacteristicChangeEvent event) {
        return findCharacteristicByUuid(event.gatt, event.characteristicUuid);
    }

    /**
     * Maps the characteristic UUID to its known service, then looks that service up on the
     * connection. An unknown UUID throws. A service or characteristic absent from the connection
     * is logged and returns null, which the command paths turn into an Observable error.
     */
    private static BluetoothGattCharacteristic findCharacteristicByUuid(BluetoothGatt gatt, UUID characteristicUuid) {
        GattService gattService = GattService.forCharacteristic(characteristicUuid);
        if (gattService == GattService.UNKNOWN) {
            throw new IllegalArgumentException(String.format("No Rentenia representation of the gatt service found for uuid: %s", characteristicUuid));
        }

        BluetoothGattService service = gatt.getService(gattService.uuid);
        if (service == null) {
            timber.log.Timber.e("No gatt service found for uuid: %s", characteristicUuid);
            return null;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            timber.log.Timber.e("No characteristic found for uuid: %s", characteristicUuid);
        }

        return characteristic;
    }

    /**
     * Any Payload2 that is not an AbstractPayload is cast to CharacteristicPayload, so a payload
     * of any other class fails with ClassCastException.
     */
    public static int targetFor(Payload2 cmd) {
        if (cmd instanceof AbstractPayload) {
            return targetForAbstractPayload((AbstractPayload) cmd);
        } else {
            return targetForProfileField((CharacteristicPayload) cmd);
        }
    }

    /**
     * Every listed payload type routes to target 1; any other type throws
     * UnsupportedOperationException.
     */
    private static int targetForAbstractPayload(AbstractPayload payload) {
        switch (payload.type) {
            case NAME:
            case VOLUMES_AND_CONTROLS:
            case USER_CONFIGURATION:
            case ACTIVITY_STATE:
            case ACTIVITY_MEASUREMENT:
            case EQUALIZER:
            case REAL_TIME_CLOCK:
            case STATE_INFORMATION_LEFT:
            case STATE_INFORMATION_RIGHT:
            case STATIC_SYSTEM_INFORMATION_LEFT:
            case STATIC_SYSTEM_INFORMATION_RIGHT:
            case MACRO_ESSENCE_FLAG:
            case FEATURE_FLAGS:
            case TOUCH_LOCK:
            case ACTIVITY_REPORTS:
            case MIMI_COEFFICIENTS:
            case EXTERNAL_ASSISTANT_CONFIGURATION:
            case EXTERNAL_ASSISTANT_ERROR:
            case EXTERNAL_ASSISTANT_CONVERSATION_STATE:
            case MIMI_CONFIGURATION:
                return 1;
            default:
                throw new UnsupportedOperationException("No target found for: " + payload.type.name());
        }
    }

    /**
     * Gender, weight, height and language route to 1; first and last name, email and date of birth
     * route to 0. Any other field throws IllegalArgumentException.
     */
    private static int targetForProfileField(CharacteristicPayload payload) {
        switch (payload.characteristic) {
            case GENDER:
            case WEIGHT:
            case HEIGHT:
            case LANGUAGE:
                return 1;
            case FIRST_NAME:
            case LAST_NAME:
            case EMAIL:
            case DATE_OF_BIRTH:
                return 0;
            default:
                throw new IllegalArgumentException("No target found for: " + payload.characteristic.name());
        }
    }
}

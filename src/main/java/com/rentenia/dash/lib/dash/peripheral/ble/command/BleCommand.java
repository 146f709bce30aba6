/*
 * Models each GATT operation queued for a peripheral as an immutable value object that carries a
 * numeric command code and a target characteristic. Characteristic-based subclasses target one
 * standard characteristic. Exchange-based subclasses address the custom data exchange channel
 * through one or several exchange types, and can encode themselves to bytes: a subscription bit
 * mask, a read request with an optional payload, or a write split into numbered chunks by a packet
 * router. Value-style equals and hashCode let a freshly built command compare equal to the
 * matching shared constant, and typeName turns the code into the label used by every toString.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import android.annotation.SuppressLint;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.GattUuids;
import com.rentenia.dash.lib.util.ObjectHelper;
import com.rentenia.packet.PacketRouter;
import com.rentenia.protocol.CharacteristicHolder;
import com.rentenia.protocol.Message2;
import com.rentenia.protocol.Typed;

import timber.log.Timber;

import java.util.Arrays;

public abstract class BleCommand {

    /**
     * Shared prebuilt commands; because each subclass compares by code and target, a new instance
     * built with the same arguments equals the matching constant.
     */
    public static final BleCommand batteryLevelRead = new ReadCommand(CharacteristicType.BATTERY_LEVEL);
    public static final BleCommand firmwareRevision = new ReadCommand(CharacteristicType.FIRMWARE_REVISION);
    public static final BleCommand modelNumber = new ReadCommand(CharacteristicType.MODEL_NUMBER);
    public static final BleCommand serialNumber = new ReadCommand(CharacteristicType.SERIAL_NUMBER);
    public static final BleCommand stateInformationLeft = new CustomReadCommand(DataExchangeType.STATE_INFORMATION_LEFT);
    public static final BleCommand stateInformationRight = new CustomReadCommand(DataExchangeType.STATE_INFORMATION_RIGHT);
    public static final BleCommand deviceName = new CustomReadCommand(DataExchangeType.NAME);
    public static final BleCommand activityState = new CustomReadCommand(DataExchangeType.ACTIVITY_STATE);
    public static final BleCommand macroEssenceFlag = new CustomReadCommand(DataExchangeType.MACRO_ESSENCE_FLAG);
    public static final BleCommand featureFlags = new CustomReadCommand(DataExchangeType.FEATURE_FLAGS);
    public static final BleCommand calibrationStatus = new CustomReadCommand(DataExchangeType.CALIBRATION_STATUS);
    public static final BleCommand batteryLevelSubscribe = new SubscribeNotificationCommand(CharacteristicType.BATTERY_LEVEL);
    public static final BleCommand dataAvailableSubscribe = new SubscribeNotificationCommand(CharacteristicType.DATA_AVAILABLE);
    public static final BleCommand heartRateRead = new ReadCommand(CharacteristicType.HEART_RATE_MEASUREMENT);
    public static final BleCommand heartRateSubscribe = new SubscribeNotificationCommand(CharacteristicType.HEART_RATE_MEASUREMENT);
    public static final BleCommand heartRateUnsubscribe = new UnsubscribeCommand(CharacteristicType.HEART_RATE_MEASUREMENT);
    public static final BleCommand myTapConfiguration = new CustomReadCommand(DataExchangeType.MY_TAP_CONFIGURATION);
    public static final BleCommand accelerometerSubscribe = new SubscribeNotificationCommand(CharacteristicType.ACCELEROMETER_MEASUREMENT);
    public static final BleCommand accelerometerUnsubscribe = new UnsubscribeCommand(CharacteristicType.ACCELEROMETER_MEASUREMENT);
    public static final BleCommand gyroscopeSubscribe = new SubscribeNotificationCommand(CharacteristicType.GYROSCOPE_MEASUREMENT);
    public static final BleCommand gyroscopeUnsubscribe = new UnsubscribeCommand(CharacteristicType.GYROSCOPE_MEASUREMENT);
    public static final BleCommand magnetometerSubscribe = new SubscribeNotificationCommand(CharacteristicType.MAGNETOMETER_MEASUREMENT);
    public static final BleCommand magnetometerUnsubscribe = new UnsubscribeCommand(CharacteristicType.MAGNETOMETER_MEASUREMENT);
    public static final BleCommand quaternionSubscribe = new SubscribeNotificationCommand(CharacteristicType.QUATERNION_MEASUREMENT);
    public static final BleCommand quaternionUnsubscribe = new UnsubscribeCommand(CharacteristicType.QUATERNION_MEASUREMENT);
    public static final BleCommand batteryLevelUnsubscribe = new UnsubscribeCommand(CharacteristicType.BATTERY_LEVEL);
    public static final BleCommand externalAssistantAction = new CustomSubscribeCommand(DataExchangeType.EXTERNAL_ASSISTANT_ACTION);
    public static final BleCommand externalAssistantConfiguration = new CustomReadCommand(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION);
    public static final BleCommand mimiConfiguration = new CustomReadCommand(DataExchangeType.MIMI_CONFIGURATION);

    /**
     * Resolves the characteristic a write goes to: a message that holds its own characteristic
     * supplies it, and anything else, null included, falls back to DATA_WRITE.
     */
    private static CharacteristicType characteristicOf(Message2 type) {
        if (type instanceof CharacteristicHolder) {
            return ((CharacteristicHolder) type).getCharacteristic();
        } else {
            return CharacteristicType.DATA_WRITE;
        }
    }

    /**
     * Reads the exchange type from a Typed message; any other object, null included, gives null.
     */
    private static DataExchangeType exchangeTypeOf(Message2 m) {
        if (m instanceof Typed) {
            return ((Typed) m).getType();
        } else {
            return null;
        }
    }

    /**
     * Target characteristic; exchange-based commands set it to DATA_REQUEST, DATA_WRITE or
     * DATA_SUBSCRIPTION depending on the subclass.
     */
    public final CharacteristicType characteristic;
    /**
     * Numeric code fixed by each subclass constructor, from 0 to 9; typeName maps it to a label,
     * e.g. 7 becomes CUSTOM_READ.
     */
    public final int commandType;

    /**
     * Codes outside 0 to 9 are logged at debug level and shown as N.A. instead of throwing, so
     * building a label never fails on an unknown code.
     */
    private static String typeName(int type) {
        switch (type) {
            case 0:
                return "READ";
            case 1:
                return "SUBSCRIBE_INDICATION";
            case 2:
                return "SUBSCRIBE_NOTIFICATION";
            case 3:
                return "UNSUBSCRIBE";
            case 4:
                return "WRITE";
            case 5:
                return "SPLIT_WRITING";
            case 6:
                return "CUSTOM_SUBSCRIBE";
            case 7:
                return "CUSTOM_READ";
            case 8:
                return "CUSTOM_WRITE";
            case 9:
                return "CUSTOM_UNSUBSCRIBE";
            default:
                Timber.d("No type for ble command: %s", type);
                return "N.A.";
        }
    }

    public BleCommand(int commandType, CharacteristicType characteristic) {
        this.commandType = commandType;
        this.characteristic = characteristic;
    }

    /**
     * Reads one standard characteristic; hashCode comes from CharacteristicCommand and covers the
     * same fields this equals compares.
     */
    public static final class ReadCommand extends CharacteristicCommand {

        ReadCommand(CharacteristicType characteristic) {
            super(0, characteristic);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ReadCommand &&
                    this.commandType == ((ReadCommand) o).commandType &&
                    this.characteristic == ((ReadCommand) o).characteristic;
        }
    }

    /**
     * Writes a message to the characteristic the message names; equality and hash also include the
     * message, so writes of different messages to the same characteristic stay distinct.
     */
    public static final class WriteCommand extends CharacteristicCommand {
        public final Message2 message;

        public WriteCommand(CharacteristicHolder message) {
            // The super call must come first, so the characteristic is derived statically from the
            // argument before the message field is stored.
            super(4, BleCommand.characteristicOf(message));
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof WriteCommand &&
                    commandType == ((WriteCommand) o).commandType &&
                    characteristic == ((WriteCommand) o).characteristic &&
                    ObjectHelper.areEqual(this.message, ((WriteCommand) o).message);
        }

        @Override
        public int hashCode() {
            return ObjectHelper.hashOf(getClass(), commandType, characteristic, message);
        }
    }

    /**
     * Turns on notifications for one standard characteristic; UnsubscribeCommand uses code 3 for
     * the same characteristic to turn them off.
     */
    public static final class SubscribeNotificationCommand extends CharacteristicCommand {
        SubscribeNotificationCommand(CharacteristicType characteristic) {
            super(2, characteristic);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SubscribeNotificationCommand &&
                    commandType == ((SubscribeNotificationCommand) o).commandType &&
                    characteristic == ((SubscribeNotificationCommand) o).characteristic;
        }
    }

    public static final class UnsubscribeCommand extends CharacteristicCommand {
        UnsubscribeCommand(CharacteristicType characteristic) {
            super(3, characteristic);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof UnsubscribeCommand &&
                    commandType == ((UnsubscribeCommand) o).commandType &&
                    characteristic == ((UnsubscribeCommand) o).characteristic;
        }
    }

    /**
     * Subscribes to several exchange types at once over DATA_SUBSCRIPTION, encoded as a 16-bit
     * mask with one bit per type.
     */
    public static final class CustomSubscribeCommand extends ExchangeCommand {

        public CustomSubscribeCommand(DataExchangeType... exchangeTypes) {
            super(6, exchangeTypes);
            // The empty check can only run after super; it guarantees at least one name, which
            // toString relies on when it strips the trailing separator.
            if (exchangeTypes.length == 0) {
                throw new IllegalArgumentException("At least one data exchange type is needed");
            }
        }

        /**
         * ORs the bit GattUuids assigns to each type; e.g. if two types had bits 0x01 and 0x04 the
         * mask would be 0x05. Duplicate types set the same bit, so they do not change the result.
         */
        public int typeMask() {
            int typeMask = 0;
            if (exchangeTypes != null) {
                for (DataExchangeType exchangeType : exchangeTypes) {
                    typeMask |= GattUuids.characteristicBit(exchangeType);
                }
            }
            return typeMask;
        }

        public byte[] maskBytes() {
            return ByteUtils.uint16ToBytes(typeMask());
        }

        /**
         * Repeats the loop of typeMask, so it returns the same bytes as maskBytes.
         */
        public byte[] toBytes() {
            int typeMask = 0;
            if (exchangeTypes != null) {
                for (DataExchangeType exchangeType : exchangeTypes) {
                    typeMask |= GattUuids.characteristicBit(exchangeType);
                }
            }
            return ByteUtils.uint16ToBytes(typeMask);
        }

        @SuppressLint("WrongConstant")
        public String toString() {

            StringBuilder s = new StringBuilder();

            if (exchangeTypes != null) {
                for (DataExchangeType e : exchangeTypes) {

                    s.append(e.name()).append(", ");
                }
            }
            // Drops the final separator: with types A and B the builder holds "A, B, " and this
            // leaves "A, B", giving "CUSTOM_SUBSCRIBE -> A, B".
            String flags = s.substring(0, s.length() - 2);

            return typeName(commandType) + " -> " + flags;
        }

        /**
         * For this class characteristic is always DATA_SUBSCRIPTION and exchangeType always null,
         * so the array decides equality, element by element and in order; [A, B] and [B, A] differ
         * even though their masks match.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof CustomSubscribeCommand &&
                    commandType == ((CustomSubscribeCommand) o).commandType &&
                    characteristic == ((CustomSubscribeCommand) o).characteristic &&
                    exchangeType == ((CustomSubscribeCommand) o).exchangeType &&
                    Arrays.equals(exchangeTypes, ((CustomSubscribeCommand) o).exchangeTypes);
        }

        /**
         * Hashes only the code and the array contents, which agrees with equals because the other
         * compared fields are fixed for this class.
         */
        @Override
        public int hashCode() {
            return commandType + 31 * Arrays.hashCode(exchangeTypes);
        }
    }

    /**
     * Counterpart of CustomSubscribeCommand with code 9; it adds emptyBytes and has no toBytes.
     */
    public static final class CustomUnsubscribeCommand extends ExchangeCommand {

        public CustomUnsubscribeCommand(DataExchangeType... exchangeTypes) {
            super(9, exchangeTypes);
            if (exchangeTypes.length == 0) {
                throw new IllegalArgumentException("At least one data exchange type is needed");
            }
        }

        public int typeMask() {
            int typeMask = 0;
            if (exchangeTypes != null) {
                for (DataExchangeType exchangeType : exchangeTypes) {
                    typeMask |= GattUuids.characteristicBit(exchangeType);
                }
            }
            return typeMask;
        }

        /**
         * Encoding of a zero mask, meaning no exchange type selected, regardless of this command's
         * own types.
         */
        public byte[] emptyBytes() {
            return ByteUtils.uint16ToBytes(0);
        }

        public byte[] maskBytes() {
            return ByteUtils.uint16ToBytes(typeMask());
        }

        @SuppressLint("WrongConstant")
        public String toString() {

            StringBuilder s = new StringBuilder();

            if (exchangeTypes != null) {
                for (DataExchangeType e : exchangeTypes) {

                    s.append(e.name()).append(", ");
                }
            }
            // Cutting two characters relies on the constructor's guarantee of at least one name.
            String flags = s.substring(0, s.length() - 2);

            return typeName(commandType) + " -> " + flags;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CustomUnsubscribeCommand &&
                    commandType == ((CustomUnsubscribeCommand) o).commandType &&
                    characteristic == ((CustomUnsubscribeCommand) o).characteristic &&
                    exchangeType == ((CustomUnsubscribeCommand) o).exchangeType &&
                    Arrays.equals(exchangeTypes, ((CustomUnsubscribeCommand) o).exchangeTypes);
        }

        @Override
        public int hashCode() {
            return commandType + 31 * Arrays.hashCode(exchangeTypes);
        }
    }

    /**
     * Requests one exchange type over DATA_REQUEST; the byte-array constructor fixes the type to
     * USER_CONFIGURATION and appends the payload after it. The class is not final, and equals
     * requires the exact same runtime class.
     */
    public static class CustomReadCommand extends ExchangeCommand {

        final byte[] payload;

        public CustomReadCommand(DataExchangeType exchangeType) {
            super(7, CharacteristicType.DATA_REQUEST, exchangeType);
            payload = null;
        }

        public CustomReadCommand(byte[] payload) {
            super(7, CharacteristicType.DATA_REQUEST, DataExchangeType.USER_CONFIGURATION);
            this.payload = payload;
        }

        /**
         * Without a payload the request is just the type's encoding; a null type gives an empty
         * array.
         */
        public byte[] toBytes() {
            byte[] result;
            if (payload == null || exchangeType == null) {
                if (exchangeType == null) {
                    result = new byte[0];
                } else {
                    result = exchangeType.toUint8Array();
                }
            } else {
                byte[] exchangeTypeArray = exchangeType.toUint8Array();
                // The buffer is the payload plus two bytes; the type's encoding is copied to the
                // front and the payload right after it, so with a two-byte type encoding t0 t1 and
                // a 3-byte payload p the result is t0 t1 p0 p1 p2.
                result = new byte[payload.length + 2];

                System.arraycopy(exchangeTypeArray, 0, result, 0, exchangeTypeArray.length);
                System.arraycopy(payload, 0, result, exchangeTypeArray.length, payload.length);
            }
            return result;
        }

        @SuppressLint("WrongConstant")
        public String toString() {
            return typeName(commandType) + " -> " + exchangeType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CustomReadCommand that = (CustomReadCommand) o;
            // The payload is compared by content, so requests with equal bytes in different arrays
            // are equal; hashCode uses Arrays.hashCode to match.
            return Arrays.equals(payload, that.payload) &&
                    commandType == that.commandType &&
                    characteristic == that.characteristic &&
                    exchangeType == that.exchangeType;
        }

        @Override
        public int hashCode() {
            return ObjectHelper.hashOf(getClass(), commandType, characteristic, exchangeType, exchangeTypes, Arrays.hashCode(payload));
        }
    }

    /**
     * Writes a Typed message over DATA_WRITE; splitPayload turns it into a sequence of
     * SplitWriteChunk commands.
     */
    public static final class CustomWriteCommand extends ExchangeCommand {

        public final Typed data;

        public CustomWriteCommand(Typed data) {
            super(8, CharacteristicType.DATA_WRITE, exchangeTypeOf(data));
            this.data = data;
        }

        /**
         * The router encodes the message into chunks, and each becomes a chunk command tagged with
         * its position and the chunk count, e.g. three chunks give indices 0, 1, 2 with total 3.
         * If the message had no exchange type, the array keeps its length but every slot stays
         * null.
         */
        public SplitWriteChunk[] splitPayload(PacketRouter router) {
            byte[][] chunks = router.encode(data);
            SplitWriteChunk[] result = new SplitWriteChunk[chunks.length];
            if (exchangeType != null) {
                int i = 0;
                for (byte[] chunk : chunks) {
                    result[i] = new SplitWriteChunk(exchangeType, data, chunk, i, chunks.length);
                    i += 1;
                }
            }
            return result;
        }

        public String toString() {
            return String.format("%s -> %s", typeName(commandType), exchangeType);
        }

        /**
         * exchangeTypes is always null for this class, so among writes of the same type the
         * message decides equality.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof CustomWriteCommand &&
                    commandType == ((CustomWriteCommand) o).commandType &&
                    characteristic == ((CustomWriteCommand) o).characteristic &&
                    exchangeType == ((CustomWriteCommand) o).exchangeType &&
                    ObjectHelper.areEqual(exchangeTypes, ((CustomWriteCommand) o).exchangeTypes) &&
                    ObjectHelper.areEqual(data, ((CustomWriteCommand) o).data);
        }

        @Override
        public int hashCode() {
            return ObjectHelper.hashOf(getClass(), commandType, characteristic, exchangeType, exchangeTypes, data);
        }

        /**
         * One encoded piece of a CustomWriteCommand, code 5; it keeps a reference to the whole
         * source message alongside its own bytes.
         */
        public static class SplitWriteChunk extends ExchangeCommand {
            public final Message2 source;
            public final byte[] chunk;
            public final int index;
            public final int total;

            /**
             * Private, so chunks come only from splitPayload, which keeps 0 <= index < total.
             */
            private SplitWriteChunk(DataExchangeType exchangeType, Message2 source, byte[] chunk, int index, int total) {
                super(5, CharacteristicType.DATA_WRITE, exchangeType);
                this.source = source;
                this.chunk = chunk;
                this.index = index;
                this.total = total;
            }

            /**
             * True only for the final piece; with total 3 that is index 2.
             */
            public boolean isLastChunk() {
                return index + 1 == total;
            }

            @SuppressLint("WrongConstant")
            public String toString() {
                return typeName(commandType) + " -> " + exchangeType + " [" + index + ", " + total + "]";
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof SplitWriteChunk &&
                        commandType == ((SplitWriteChunk) o).commandType &&
                        characteristic == ((SplitWriteChunk) o).characteristic &&
                        exchangeType == ((SplitWriteChunk) o).exchangeType &&
                        ObjectHelper.areEqual(exchangeTypes, exchangeTypes) &&
                        ObjectHelper.areEqual(source, ((SplitWriteChunk) o).source) &&
                        ObjectHelper.areEqual(chunk, ((SplitWriteChunk) o).chunk) &&
                        index == ((SplitWriteChunk) o).index &&
                        total == ((SplitWriteChunk) o).total;
            }

            @Override
            public int hashCode() {
                return ObjectHelper.hashOf(getClass(), commandType, characteristic, exchangeType, exchangeType, source, chunk, index, total);
            }
        }
    }

    /**
     * Base for commands on one standard characteristic; toString is final and reads e.g. READ ->
     * BATTERY_LEVEL, and the runtime class takes part in the hash along with code and
     * characteristic.
     */
    abstract static class CharacteristicCommand extends BleCommand {
        CharacteristicCommand(int commandType, CharacteristicType characteristic) {
            super(commandType, characteristic);
        }

        public final String toString() {
            return String.format("%s -> %s", typeName(this.commandType), this.characteristic.name());
        }

        @Override
        public int hashCode() {
            return ObjectHelper.hashOf(getClass(), commandType, characteristic);
        }
    }

    /**
     * Base for commands on the custom data exchange channel; each constructor sets exactly one of
     * exchangeType or exchangeTypes and leaves the other null.
     */
    public abstract static class ExchangeCommand extends BleCommand {
        public final DataExchangeType exchangeType;
        public final DataExchangeType[] exchangeTypes;

        protected ExchangeCommand(int commandType, CharacteristicType characteristic, DataExchangeType exchangeType) {
            super(commandType, characteristic);
            this.exchangeType = exchangeType;
            this.exchangeTypes = null;
        }

        /**
         * The multi-type form always targets DATA_SUBSCRIPTION and stores the caller's array
         * itself rather than a copy, so later changes to that array change the mask and equality.
         */
        public ExchangeCommand(int commandType, DataExchangeType[] exchangeTypes) {
            super(commandType, CharacteristicType.DATA_SUBSCRIPTION);
            this.exchangeTypes = exchangeTypes;
            this.exchangeType = null;
        }
    }
}

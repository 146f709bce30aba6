/*
 * Keeps the system information of a two-unit device, with one record for the right unit and one
 * for the left. Each record is built from resettable values whose read-only queries are public.
 * Binary status messages fill the unit chosen by their side field. Text device-information reads
 * fill the serial number, model number and firmware revision; a value holding the separator
 * carries both units and is split right first, left second. reset clears both records, and the
 * right record adds four values that only side 1 status messages write.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.ble.UnsignedLong;
import com.rentenia.measurement.TextInfo;
import com.rentenia.message.ExchangeStatus;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;
import com.rentenia.dash.lib.util.TextSpans;

import timber.log.Timber;

/**
 * Both records are final fields, so callers may keep right, left and their queries across resets.
 */
public class SystemInfos implements Resettable {

    public final Right right = new Right();
    public final Left left = new Left();

    @Override
    public void reset() {
        right.reset();
        left.reset();
    }

    /**
     * Copies one status message into a single unit: side 1 goes to right, and every other side
     * value, including 0 or an unexpected number, goes to left.
     */
    public void set(ExchangeStatus status) {
        // side 1 identifies the right unit
        GenericUnitInfo targetInfo = status.side == 1 ? right : left;
        targetInfo.csrBluecoreVersionWriteable.set(status.channel);
        targetInfo.csrVmVersionWriteable.set(status.values);
        // The firmware version stays the one read from the device information: the earbuds' static
        // information carries no label (StaticSystemInformationCodec) and the simulated one "default",
        // neither a version (null dropped the update tile, "default" crashed FirmwareVersion).
        targetInfo.nxpFwVersionWriteable.set(status.mode);
        targetInfo.nxpAppVersionWriteable.set(status.flags);
        targetInfo.updatedAtTimestampWriteable.set(status.timestamp);

        if (status.side == 1) {
            // The cast always succeeds because targetInfo was picked as right under the same side
            // == 1 test. A left status message leaves these four right-only values untouched.
            Right rightStaticExtras = (Right) targetInfo;
            rightStaticExtras.ttsVersionWriteable.set(status.count);
            rightStaticExtras.soundIconsWriteable.set(status.timeout);
            rightStaticExtras.soundIconsLocaleWriteable.set(status.retries);
            rightStaticExtras.totalSpaceWriteable.set(status.address);
        }

        // Set last, after every other field of this unit has been written in this call; within
        // this class it returns to false only through reset.
        targetInfo.isStaticInfoAvailableProperty.set(true);
    }

    /**
     * Dispatches a device-information string by its characteristic. Only serial number, firmware
     * revision and model number are stored; the manufacturer name and any other characteristic are
     * only logged.
     */
    public void set(TextInfo textInfo) {
        Timber.d("device information %s: %s", textInfo.characteristic.name(), textInfo.info);

        switch (textInfo.characteristic) {
            case MANUFACTURER_NAME:
                Timber.e("manufacturer: " + textInfo.info);
                break;
            case SERIAL_NUMBER:
                setSerialNumber(textInfo);
                break;
            case FIRMWARE_REVISION:
                setFirmwareRevision(textInfo);
                break;
            case MODEL_NUMBER:
                setModelNumber(textInfo);
                break;
            default:


                Timber.e("Event handling for %s not implemented yet", textInfo.characteristic);
        }


    }

    /**
     * A combined value fills right from the first part and left from the second; a plain value is
     * taken as the right unit's, and left keeps what it had. Example: "M1ǁM2" sets right to M1 and
     * left to M2, while "M1ǁ" sets right only.
     */
    private void setModelNumber(TextInfo textInfo) {
        Timber.d("model number read: " + textInfo.info);
        if (containsBothUnits(textInfo)) {
            String[] twoUnitInfos = splitUnitInfo(textInfo);
            right.modelNumberWriteable.set(twoUnitInfos[0]);
            // An empty second part means no left value was sent, so the left record keeps its
            // earlier value instead of being blanked.
            if (!TextSpans.isNullOrEmpty(twoUnitInfos[1])) {
                left.modelNumberWriteable.set(twoUnitInfos[1]);
            }
        } else {
            right.modelNumberWriteable.set(textInfo.info);
        }
    }

    /**
     * Same split rule as setModelNumber, but the result lands in the kinetisVersion values.
     */
    private void setFirmwareRevision(TextInfo textInfo) {
        Timber.d("fw version read: " + textInfo.info);
        if (containsBothUnits(textInfo)) {
            String[] twoUnitInfos = splitUnitInfo(textInfo);
            right.kinetisVersionWriteable.set(twoUnitInfos[0]);
            if (!TextSpans.isNullOrEmpty(twoUnitInfos[1])) {
                left.kinetisVersionWriteable.set(twoUnitInfos[1]);
            }
        } else {
            right.kinetisVersionWriteable.set(textInfo.info);
        }
    }

    /**
     * Same split rule as setModelNumber; the left value is logged only in the combined branch,
     * because the plain branch never touches it.
     */
    private void setSerialNumber(TextInfo textInfo) {
        if (containsBothUnits(textInfo)) {
            String[] twoUnitInfos = splitUnitInfo(textInfo);
            right.serialNumberWriteable.set(twoUnitInfos[0]);
            if (!TextSpans.isNullOrEmpty(twoUnitInfos[1])) {
                left.serialNumberWriteable.set(twoUnitInfos[1]);
            }
            Timber.d("serial number left: %s", left.serialNumber.get());
        } else {
            right.serialNumberWriteable.set(textInfo.info);
        }
        Timber.d("serial number right: %s", right.serialNumber.get());
    }


    // Values of both units come as "right ǁ left"
    private static boolean containsBothUnits(TextInfo textInfo) {
        // Only the presence of the separator is tested, so any string containing it, even the
        // separator alone, takes the split path.
        return textInfo.info.contains("ǁ");
    }

    private static String[] splitUnitInfo(TextInfo textInfo) {
        // The limit -1 keeps trailing empty strings, so "A1ǁ" yields ["A1", ""] and index 1 exists
        // once containsBothUnits passed; with the default limit that array would shrink to one
        // element. Parts are not trimmed, and callers ignore any part after the second.
        return textInfo.info.split("ǁ", -1);
    }

    /**
     * Right unit record, adding sound icon, sound icon locale, TTS version and total space values
     * that only side 1 status messages fill.
     */
    public static final class Right extends GenericUnitInfo {
        private final ResettableValue<Integer> soundIconsWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> soundIcons = soundIconsWriteable.query();

        private final ResettableValue<Integer> soundIconsLocaleWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> soundIconsLocale = soundIconsLocaleWriteable.query();

        private final ResettableValue<Integer> ttsVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> ttsVersion = ttsVersionWriteable.query();

        private final ResettableValue<UnsignedLong> totalSpaceWriteable = new ResettableValue<>(null);
        public final ValueQuery<UnsignedLong> totalSpace = totalSpaceWriteable.query();

        private final ResettableGroup properties = new ResettableGroup(
                soundIconsLocaleWriteable,
                soundIconsWriteable,
                ttsVersionWriteable,
                totalSpaceWriteable
        );

        @Override
        public void reset() {
            // The base class resets its own group first; without the second call the four
            // right-only values would survive a reset.
            super.reset();
            properties.reset();
        }
    }

    public static final class Left extends GenericUnitInfo {
    }

    /**
     * Shared per-unit values, each a writeable ResettableValue set by SystemInfos and paired with
     * a public ValueQuery for readers. All start as null except isStaticInfoAvailable, which
     * starts as false.
     */
    private static abstract class GenericUnitInfo implements Resettable {

        protected final ResettableValue<String> serialNumberWriteable = new ResettableValue<>(null);
        public final ValueQuery<String> serialNumber = serialNumberWriteable.query();

        protected final ResettableValue<String> modelNumberWriteable = new ResettableValue<>(null);
        public final ValueQuery<String> modelNumber = modelNumberWriteable.query();

        protected final ResettableValue<Integer> csrBluecoreVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> csrBluecoreVersion = csrBluecoreVersionWriteable.query();

        protected final ResettableValue<int[]> csrVmVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<int[]> csrVmVersion = csrVmVersionWriteable.query();

        protected final ResettableValue<String> kinetisVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<String> kinetisVersion = kinetisVersionWriteable.query();

        protected final ResettableValue<Integer> nxpFwVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> nxpFwVersion = nxpFwVersionWriteable.query();

        protected final ResettableValue<Integer> nxpAppVersionWriteable = new ResettableValue<>(null);
        public final ValueQuery<Integer> nxpAppVersion = nxpAppVersionWriteable.query();

        protected final ResettableValue<Long> updatedAtTimestampWriteable = new ResettableValue<>(null);
        public final ValueQuery<Long> updatedAtTimestamp = updatedAtTimestampWriteable.query();

        protected final ResettableValue<Boolean> isStaticInfoAvailableProperty =
                new ResettableValue<>(Boolean.FALSE);
        public final ValueQuery<Boolean> isStaticInfoAvailable = isStaticInfoAvailableProperty.query();


        /**
         * Lists all nine values so reset clears the whole unit in one call; a value added to this
         * class must also be listed here or it will outlive reset.
         */
        private final ResettableGroup properties = new ResettableGroup(
                serialNumberWriteable,
                modelNumberWriteable,

                csrBluecoreVersionWriteable,
                csrVmVersionWriteable,

                kinetisVersionWriteable,
                nxpAppVersionWriteable,
                nxpFwVersionWriteable,

                updatedAtTimestampWriteable,
                isStaticInfoAvailableProperty);

        @Override
        public void reset() {
            properties.reset();
        }
    }
}

/*
 * Tracks the connection status and the connected DashDevice, and drives the startup exchange with
 * a newly connected device. onBluetoothEvent() publishes most status changes at once. Outside
 * plain JUnit runs, though, a connected-and-bonded status is held back until
 * setSupportedDexTypes() has handed the startup reads, the real time clock and one subscribe
 * command to DashBridge's eventManager and set startupFinished to true. setSupportedDexTypes()
 * must therefore run for that status to appear at all, and a disconnect seen in between cancels
 * it. reset() clears the startup flag and drops any pending wait, but leaves state and device as
 * they are.
 */
package com.rentenia.dash.lib.dash.bridge;

import android.os.Build;

import com.rentenia.message.Name;
import com.rentenia.message.UserConfiguration;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.CustomReadCommand;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.CustomSubscribeCommand;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.TimeZoneProvider;

import rx.Subscription;

import timber.log.Timber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The wrapper for the DASH connection state.
 */
public class ConnectionState implements Resettable {

    /**
     * Types read from the device once startup begins, if the device supports them.
     */
    private static final List<DataExchangeType> initialReadDexTypes = Arrays.asList(
            DataExchangeType.ACTIVITY_STATE,
            DataExchangeType.CALIBRATION_STATUS,
            DataExchangeType.MACRO_ESSENCE_FLAG,
            DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION,
            DataExchangeType.NAME,
            DataExchangeType.STATE_INFORMATION_RIGHT,
            DataExchangeType.STATIC_SYSTEM_INFORMATION_RIGHT,
            DataExchangeType.USER_CONFIGURATION,
            DataExchangeType.VOLUMES_AND_CONTROLS,
            DataExchangeType.FEATURE_FLAGS,
            DataExchangeType.TOUCH_LOCK,
            DataExchangeType.MY_TAP_CONFIGURATION,
            DataExchangeType.MIMI_CONFIGURATION);

    /**
     * Types subscribed to once startup begins, if the device supports them.
     */
    private static final List<DataExchangeType> initialSubscribeDexTypes = Arrays.asList(
            DataExchangeType.STATE_INFORMATION_RIGHT,
            DataExchangeType.STATE_INFORMATION_LEFT,
            DataExchangeType.USER_CONFIGURATION,
            DataExchangeType.VOLUMES_AND_CONTROLS,
            DataExchangeType.ACTIVITY_STATE,
            DataExchangeType.ACTIVITY_MEASUREMENT,
            DataExchangeType.CALIBRATION_STATUS,
            DataExchangeType.TOUCH_LOCK,
            DataExchangeType.DES_TUNNEL);

    /**
     * Constructed with a disconnected status, so state.get() is not null before the first event.
     * Like deviceWritable, it is not part of resettableGroup.
     */
    private final ResettableValue<DeviceStatus> stateProperty = new ResettableValue<>(
            new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));

    public final ValueQuery<DeviceStatus> state = stateProperty.query();

    private final ResettableValue<DashDevice> deviceWritable = new ResettableValue<>(null);
    public final ValueQuery<DashDevice> device = deviceWritable.query();

    /**
     * Stays false until setSupportedDexTypes() has sent its commands; it is the only member of
     * resettableGroup, which reset() resets.
     */
    private final ResettableValue<Boolean> startupFinished
            = new ResettableValue<>(false);

    private final ResettableGroup resettableGroup = new ResettableGroup(
            startupFinished);

    private Subscription startupFinishedSubscription;

    public void onBluetoothEvent(final DeviceStatus newState) {

        // An event equal to the current status, by DeviceStatus.equals, is dropped before logging,
        // so a repeated report neither logs nor restarts the startup wait.
        if (newState.equals(stateProperty.get())) {
            return;
        }
        Timber.d("New connection state %s, new device: %s",
                newState.state,
                (newState.device != null ? newState.device.getName() : "null"));

        if (newState.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED && isNotInJunitTesting()) {

            /*
             * A connected and bonded device is only published once the startup commands
             * have been sent.
             */

            delayConnectedStateUntilStartupCommandsSent(newState);
        } else {

            // Every status other than connected-and-bonded, and bonded ones in JUnit runs, is
            // published at once. device is written before state, the same order as the delayed
            // path uses.
            deviceWritable.set(newState.device);
            stateProperty.set(newState);
        }
    }

    /**
     * SDK_INT is 0 only when running as a plain JUnit test.
     */
    private boolean isNotInJunitTesting() {
        return Build.VERSION.SDK_INT != 0;
    }

    /**
     * Propagates the connected and bonded state only after the startup commands have been sent.
     */
    private void delayConnectedStateUntilStartupCommandsSent(final DeviceStatus newState) {

        // Each call releases and replaces the held subscription, so only the most recent one is
        // pending and reset() releases it.
        RxUtils.unsubscribeAll(startupFinishedSubscription);
        // Only the first true value of startupFinished triggers the callback, and take(1) then
        // ends the subscription, so this status is published at most once.
        startupFinishedSubscription = startupFinished.asObservable()
                .filter(isFinished -> isFinished)
                .take(1)
                .subscribe(isFinished -> {

                    // If a disconnect arrives after a bonded event but before startup has
                    // finished, stateProperty holds DEVICE_DISCONNECTED and the stale bonded
                    // status is skipped. Other states, such as a lost connection, do not block it.
                    if (!hasBeenDisconnectedAlready()) {

                        deviceWritable.set(newState.device);
                        stateProperty.set(newState);
                    }
                });
    }

    private boolean hasBeenDisconnectedAlready() {
        final DeviceStatus current = stateProperty.get();
        // A null status counts as not disconnected, though stateProperty is constructed non-null.
        return current != null && current.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED;
    }

    /**
     * Sends the startup reads, the real time clock and the subscriptions for the types the device
     * supports, then marks the startup as finished.
     */
    void setSupportedDexTypes(final Set<DataExchangeType> supportedDexTypes) {

        // The commands reach the eventManager in this order: reads, the clock, then one subscribe
        // command. startupFinished is set last, so a held bonded status appears only after all of
        // them have been handed over.
        sendSupportedReads(supportedDexTypes);
        sendRtcIfSupported(supportedDexTypes);
        subscribeForSupportedDexTypes(supportedDexTypes);

        startupFinished.set(true);
    }

    private void subscribeForSupportedDexTypes(final Set<DataExchangeType> supportedDexTypes) {

        final Set<DataExchangeType> initialDexTypesSupportedByDevice
                = filterInitialSubscribeTypes(supportedDexTypes);

        // Every supported subscribe type goes into one command, and if none are supported the
        // command is still sent with an empty array.
        final CustomSubscribeCommand subscribeCommand = new CustomSubscribeCommand(
                initialDexTypesSupportedByDevice
                        .toArray(new DataExchangeType[initialDexTypesSupportedByDevice.size()]));

        DashBridge.INSTANCE.eventManager.handleCommand(subscribeCommand);
    }

    private void sendSupportedReads(final Set<DataExchangeType> supportedDexTypes) {

        final Set<DataExchangeType> initialDexTypesSupportedByDevice
                = filterInitialReadTypes(supportedDexTypes);

        // The filtered set is a HashSet, so the reads go out in no fixed order rather than in the
        // order of initialReadDexTypes.
        for (final DataExchangeType dexType: initialDexTypesSupportedByDevice) {

            if (dexType == DataExchangeType.USER_CONFIGURATION) {

                // User configuration is read with a byte mask instead of through the plain type.
                readUserConfiguration();

            } else {

                final CustomReadCommand readCommand = new CustomReadCommand(dexType);
                DashBridge.INSTANCE.eventManager.handleCommand(readCommand);
            }
        }
    }

    private void sendRtcIfSupported(final Set<DataExchangeType> supportedDexTypes) {

        if (supportedDexTypes.contains(DataExchangeType.REAL_TIME_CLOCK)) {

            final BleCommand rtcCommand = TimeZoneProvider.INSTANCE.currentZone();
            // A null command from TimeZoneProvider only logs a warning, and startup still
            // completes.
            if (rtcCommand != null) {

                DashBridge.INSTANCE.eventManager.handleCommand(rtcCommand);
            } else {

                Timber.w("Cannot send rtc - invalid timestamp");
            }
        }
    }

    private static void readUserConfiguration() {

        // The two bit fields are ORed as ints, and the cast keeps only the low 8 bits as the
        // single mask byte.
        final byte mask = (byte) (UserConfiguration.UnitSystem.userConfigBitField()
                        | UserConfiguration.ExtraFlag.userConfigBitField());

        final CustomReadCommand userConfigurationCommand
                = new CustomReadCommand(new byte[]{mask});

        DashBridge.INSTANCE.eventManager.handleCommand(userConfigurationCommand);
    }

    /**
     * Filters the provided set per the initial read types in this class.
     *
     * @param types to filter
     * @return filtered types from provided set
     */
    private static Set<DataExchangeType> filterInitialReadTypes(final Set<DataExchangeType> types) {

        // Keeps the types found both in the device's set and in initialReadDexTypes; an empty
        // input gives an empty set.
        final Set<DataExchangeType> filtered = new HashSet<>();
        for (final DataExchangeType dexType: types) {

            if (initialReadDexTypes.contains(dexType)) {

                filtered.add(dexType);
            }
        }
        return filtered;
    }

    /**
     * Filters the provided set per the initial subscribe types in this class.
     *
     * @param types to filter
     * @return filtered types from provided set
     */
    private static Set<DataExchangeType> filterInitialSubscribeTypes(final Set<DataExchangeType> types) {

        // Same intersection as filterInitialReadTypes(), but against initialSubscribeDexTypes.
        final Set<DataExchangeType> filtered = new HashSet<>();
        for (final DataExchangeType dexType: types) {

            if (initialSubscribeDexTypes.contains(dexType)) {

                filtered.add(dexType);
            }
        }
        return filtered;
    }

    /**
     * Renames the current DashDevice in place; with no device, the name is only logged as an error
     * and dropped.
     */
    public void set(final Name name) {

        final DashDevice device = deviceWritable.get();
        if (device != null) {

            device.setName(name.name);
        } else {

            Timber.e("Attempted to set the name of the connected device but there was none.");
        }

    }

    @Override
    public void reset() {
        resettableGroup.reset();
        // Releasing the pending wait keeps a bonded status from an earlier connection from being
        // published after the reset.
        RxUtils.unsubscribeAll(startupFinishedSubscription);
    }
}

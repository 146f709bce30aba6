package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.ActivityState;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncState;
import com.rentenia.dash.lib.dash.bridge.logqueries.QueryState;
import com.rentenia.dash.lib.dash.bridge.uievent.UiEventState;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.dispatch.DataDispatcher;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import java.util.Set;

/**
 * The main access point into the bridge layer. The bridge organizes the
 * {@link com.rentenia.dash.lib.dash.DashDevice} information into a poll-able model.
 */
public enum DashBridge implements Resettable {
    /**
     * There is a single instance, so every state holder is created once and shared.
     * ConnectionState reaches eventManager through it.
     */
    INSTANCE;

    public final CommandDispatcher eventManager = new CommandDispatcher(new DataDispatcher());

    /** The {@link ConnectionState} of the current bridged connection. */
    public final ConnectionState connectionState = new ConnectionState();

    /** The {@link BatteryState} of the current bridged connection. */
    public final BatteryState battery = new BatteryState();

    /** The {@link SystemInfos} of the current bridged connection. */
    public final SystemInfos systemInfos = new SystemInfos();

    /** The {@link StateInfos} of the current bridged connection. */
    public final StateInfos stateInfos = new StateInfos();

    /** The {@link SensorState} of the current bridged connection. */
    public final SensorState sensorState = new SensorState();

    /** The {@link UserSettingsState} of the current bridged connection. */
    public final UserSettingsState userSettingsState = new UserSettingsState();

    /** The {@link AudioState} of the current bridged connection. */
    public final AudioState audioState = new AudioState();

    /** The {@link MacroEssenceState} of the current bridged connection. */
    public final MacroEssenceState macroEssenceState = new MacroEssenceState();

    /** The {@link CalibrationState} of the current bridged connection. */
    public final CalibrationState calibrationState = new CalibrationState();

    /** The {@link FeatureFlagState} of the current bridged connection. */
    public final FeatureFlagState featureFlagState = new FeatureFlagState();

    /** The {@link MyTapConfigurationState} of the current bridged connection. */
    public final MyTapConfigurationState myTapConfigurationState = new MyTapConfigurationState();

    /** The {@link RawMotionState} of the current bridged connection. */
    public final RawMotionState rawMotionState = new RawMotionState();

    /** The {@link ExternalAssistantState} of the current bridged connection. */
    public final ExternalAssistantState externalAssistantState = new ExternalAssistantState();

    /** The {@link ActivitySyncState} of the current bridge. */
    public final ActivitySyncState activitySyncState = new ActivitySyncState();

    /** The {@link QueryState} of the data query operations.*/
    public final QueryState queryState = new QueryState(activitySyncState);

    /** The {@link UiEventState} of the current bridge. */
    public final UiEventState uiEventState = new UiEventState();

    /**
     * The {@link com.rentenia.dash.lib.dash.bridge.MimiConfigurationState} of the current bridged connection.
     */
    public final MimiConfigurationState mimiConfigurationState = new MimiConfigurationState();

    private final ResettableValue<ActivityState> activityStateProperty = new ResettableValue<>(null);

    /**
     * The current activity state. It can be {@code null} if it has not been received yet.
     */
    public final ValueQuery<ActivityState> activity = activityStateProperty.query();

    /**
     * The state of the HFP connection.
     */
    public final ConnectionStatus hfpState = new ConnectionStatus();

    /**
     * The state of the A2DP connection.
     */
    public final ConnectionStatus a2dpState = new ConnectionStatus();

    /**
     * hfpState, a2dpState, activitySyncState and uiEventState are not listed, so reset() does not
     * reset them directly.
     */
    private final ResettableGroup resettables = new ResettableGroup(
            this.eventManager,
            this.connectionState,
            this.battery,
            this.stateInfos,
            this.systemInfos,
            this.sensorState,
            this.userSettingsState,
            this.audioState,
            this.activityStateProperty,
            this.macroEssenceState,
            this.calibrationState,
            this.featureFlagState,
            this.myTapConfigurationState,
            this.queryState,
            this.rawMotionState,
            this.externalAssistantState,
            this.mimiConfigurationState);

    DashBridge() {

        // Field initializers run before this body, so connectionState and the other holders
        // already exist here. Reconnecting clears only the battery. A lost connection also clears
        // stateInfos, the activity state and the event manager. Every other holder keeps its
        // values.
        connectionState.state.observe().subscribe(state -> {
            switch (state.state) {
                case DEVICE_RECONNECTING:
                    battery.reset();
                    break;
                case DEVICE_CONNECTION_LOST:
                    battery.reset();
                    stateInfos.reset();
                    activityStateProperty.reset();
                    eventManager.reset();
                    break;
            }
        });
    }

    public void setActivityState(final ActivityState activityState) {
        activityStateProperty.set(activityState);
    }

    @Override
    public void reset() {
        resettables.reset();
    }

    public static boolean hasDevice() {
        return DashBridge.INSTANCE.connectionState.device.get() != null;
    }

    public static boolean isConnectedAndBonded() {

        final DeviceStatus state = DashBridge.INSTANCE.connectionState.state.get();
        // A null status counts as not bonded.
        return state != null && state.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
    }

    public static boolean isSimulationActive() {

        // A null device is not a DemoDevice, so this is false when nothing is connected.
        return DashBridge.INSTANCE.connectionState.device.get() instanceof DemoDevice;
    }

    /**
     * Passes the DEX types supported by the connected device to the bridge states.
     *
     * @param supportedDexTypes the types supported, cannot be {@code null}
     */
    public void setSupportedDexTypes(final Set<DataExchangeType> supportedDexTypes) {

        // Each call submits the whole startup set of reads, clock and subscriptions again.
        connectionState.setSupportedDexTypes(supportedDexTypes);

        userSettingsState.setWriteConfigurationEnabled(
                supportedDexTypes.contains(DataExchangeType.USER_CONFIGURATION));
        com.rentenia.dash.lib.ipc.MessageTypeRegistry.instance.setEnabledCapabilities(supportedDexTypes);

    }

    public static boolean isActivityInProgress() {

        final ActivityState state = INSTANCE.activity.get();
        // Any non-zero state counts as in progress. A null state, meaning none has been received
        // yet, counts as none.
        return state != null && state.state != 0;
    }
}

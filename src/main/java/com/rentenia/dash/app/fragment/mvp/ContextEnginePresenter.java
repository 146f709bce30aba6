/*
 * Shows and toggles the context-engine feature flag held in DashBridge's feature-flag state, and
 * shows whether the device is connected. In simulation a tap flips the flag locally. Otherwise the
 * tap is tracked for analytics, and a calibrated device gets a flags update followed by a flags
 * read, while an uncalibrated device sends the user to calibration instead. The view set in
 * onStart is used by every later callback.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.message.CalibrationStatus;
import com.rentenia.message.FeatureFlags;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserTogglesFeature;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import rx.functions.Action0;
import rx.functions.Action1;

public class ContextEnginePresenter extends BasePresenter<ContextEngineContract.View>
        implements ContextEngineContract.Presenter {

    private ContextEngineContract.View view;

    @Override
    public void onStart(ContextEngineContract.View view) {
        this.view = view;
        final DashBridge dashBridge = DashBridge.INSTANCE;

        // distinctUntilChanged skips repeated equal connection statuses, so the view is updated
        // only on a change.
        addSubscriptions(
                dashBridge.connectionState.state.observeOnMain()
                        .distinctUntilChanged()
                        .subscribe(this::applyConnectionState),

                dashBridge.featureFlagState.contextEngineEnabled.observeOnMain()
                        .subscribe(this::applyContextEngineEnabled)
        );
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onAutoTrackingTapped() {
        if (DashBridge.isSimulationActive()) {
            toggleContextEngineStateInDemoMode();
        } else {
            Boolean value = DashBridge.INSTANCE.featureFlagState.contextEngineEnabled.get();
            // newValue inverts the current flag and treats an unknown flag as off: null or false
            // give true, and true gives false. It is tracked even when toggleContextEngineState
            // then returns early because the flag is null.
            boolean newValue = (value == null || !value);
            AnalyticsManager.INSTANCE.track(UserTogglesFeature.createWith(
                    Mappings.mapFeatureFlag(FeatureFlags.Feature.CONTEXT_ENGINE),
                    newValue));

            // Before the toggle, the view is shown as disabled. Without calibration, the current
            // value is re-applied and calibration is opened. After a write, the flags are read
            // again from the device.
            toggleContextEngineState(
                    () -> view.setContextEngineDisabled(),
                    newEnabled -> {
                        applyContextEngineEnabled(newEnabled);
                        view.navigateToCalibration();
                    },
                    ContextEnginePresenter::readFeatureFlagsFromDevice
            );
        }
    }

    @Override
    public void onFooterLinkTapped() {
        NavigationManager.INSTANCE.onSectionChanged("activities home", true);
    }

    /**
     * Builds a flags message that names only CONTEXT_ENGINE, marked as enabled or disabled.
     */
    private static FeatureFlags buildFeatureFlagsUpdate(boolean enable) {
        final FeatureFlags.FeatureFlagsBuilder builder = new FeatureFlags.FeatureFlagsBuilder();
        if (enable) {
            builder.enable(FeatureFlags.Feature.CONTEXT_ENGINE);
        } else {
            builder.disable(FeatureFlags.Feature.CONTEXT_ENGINE);
        }
        return builder.build();
    }

    private void applyConnectionState(DeviceStatus deviceStatus) {
        // Only DEVICE_CONNECTED_BONDED counts as connected; every other state shows disconnected.
        switch (deviceStatus.state) {
            case DEVICE_CONNECTED_BONDED:
                view.setConnected();
                break;
            default:
                view.setDisconnected();
        }
    }

    private void applyContextEngineEnabled(Boolean enabled) {
        // TRUE shows activated and FALSE shows deactivated; any other value, such as an unknown
        // null flag, shows disabled outside simulation and leaves the view untouched in
        // simulation.
        if (enabled == Boolean.TRUE) {
            view.setContextEngineActivated();
        } else if (enabled == Boolean.FALSE) {
            view.setContextEngineDeactivated();
        } else if (!DashBridge.isSimulationActive()) {
            view.setContextEngineDisabled();
        }
    }

    private void toggleContextEngineState(
            Action0 beforeToggle,
            Action1<Boolean> onEnabledChanged,
            Action0 onFlagsUpdated) {

        final DashBridge dashBridge = DashBridge.INSTANCE;
        Boolean isEnabled = dashBridge.featureFlagState.contextEngineEnabled.get();
        if (isEnabled == null) {
            // do not toggle if the state is not known
            return;
        } else {
            beforeToggle.call();
        }

        final CalibrationStatus calibrationStatus = DashBridge.INSTANCE.calibrationState.status.get();
        // Only a calibrated device receives the inverted flag. Example: isEnabled=true on a
        // calibrated device sends a disable update and then a flags read; isEnabled=false on an
        // uncalibrated device sends nothing and passes false to onEnabledChanged.
        if (calibrationStatus != null && calibrationStatus.calibrated) {
            FeatureFlags flags = buildFeatureFlagsUpdate(!isEnabled);
            dashBridge.eventManager.handleRawData(flags);
            onFlagsUpdated.call();
        } else {
            onEnabledChanged.call(isEnabled);
        }
    }

    private static void toggleContextEngineStateInDemoMode() {
        Boolean current = DashBridge.INSTANCE.featureFlagState.contextEngineEnabled.get();
        // A null or false flag becomes enabled and true becomes disabled; the update is written to
        // DashBridge's feature-flag state rather than through the event manager.
        FeatureFlags flags = buildFeatureFlagsUpdate(!(current == Boolean.TRUE));
        DashBridge.INSTANCE.featureFlagState.set(flags);
    }

    private static void readFeatureFlagsFromDevice() {
        // Sends the featureFlags read command after a flag write.
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.featureFlags);
    }

}

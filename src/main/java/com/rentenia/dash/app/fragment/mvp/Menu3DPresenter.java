/*
 * Keeps the 3D menu switch in step with the device's feature flags. onStart subscribes to the
 * connection state and the MENU_3D flag, then asks the device for its flags. A tap flips the flag
 * in local state during simulation; on a real device it sends an update only if the device is
 * calibrated, and otherwise restores the switch and opens calibration.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.CalibrationStatus;
import com.rentenia.message.FeatureFlags;
import com.rentenia.mvp.BasePresenter;

import rx.functions.Action0;
import rx.functions.Action1;

public class Menu3DPresenter extends BasePresenter<Menu3DContract.View> implements Menu3DContract.Presenter {

    /**
     * Held alongside the BasePresenter view so that the tap callbacks and state handlers can reach
     * the view once onStart has run.
     */
    private Menu3DContract.View view;

    @Override
    public void onStart(Menu3DContract.View view) {
        this.view = view;

        final DashBridge bridge = DashBridge.INSTANCE;

        // The connection subscription skips nulls and repeated equal states; the menu flag
        // subscription passes null through so that applyMenu3DEnabled can show the unknown state.
        addSubscriptions(
                bridge.connectionState.state.observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(this::applyConnectionState),

                bridge.featureFlagState.menu3DEnabled.observeOnMain()
                        .subscribe(this::applyMenu3DEnabled)
        );

        // Requested after subscribing, so the device's answer arrives at applyMenu3DEnabled
        // through the flag subscription.
        readFeatureFlagsFromDevice();
    }

    @Override
    public void on3DMenuSwitchTapped() {
        // In simulation, no command is sent; only the local flag state is flipped, and the flag
        // subscription updates the switch.
        if (DashBridge.isSimulationActive()) {
            toggleMenu3DEnabledStateInDemoMode();
        } else {
            // The first action disables the switch while the toggle is handled. The second
            // reapplies the unchanged flag and opens calibration, and the third re-reads the flags
            // from the device after an update has been sent.
            toggleMenu3DEnabledState(
                    () -> view.set3DMenuDisabled(),
                    (isMenu3DOn) -> {
                        applyMenu3DEnabled(isMenu3DOn);
                        view.navigateToCalibration();
                    },
                    () -> readFeatureFlagsFromDevice()
            );
        }
    }

    /*
     * State Handling
     */
    private void applyConnectionState(DeviceStatus state) {
        if (DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED == state.state) {
            view.setConnected();
        } else {
            view.setDisconnected();
        }
    }

    private void applyMenu3DEnabled(Boolean menu3DEnabled) {
        // Compared by identity with the Boolean constants. A null flag disables the switch on a
        // real device, but during simulation it leaves the switch as it is.
        if (menu3DEnabled == Boolean.TRUE) {
            view.set3DMenuOn();
        } else if (menu3DEnabled == Boolean.FALSE) {
            view.set3DMenuOff();
        } else if (!DashBridge.isSimulationActive()) {
            view.set3DMenuDisabled();
        }
    }

    /**
     * Sends a read command; the result shows up later through featureFlagState rather than being
     * returned here.
     */
    private static void readFeatureFlagsFromDevice() {
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.featureFlags);
    }

    /**
     * Builds an update that touches only MENU_3D, turning it on or off according to the argument.
     */
    private static FeatureFlags buildMenu3dFeatureFlagsUpdate(boolean on) {
        FeatureFlags.FeatureFlagsBuilder builder = new FeatureFlags.FeatureFlagsBuilder();
        if (on) {
            builder.enable(FeatureFlags.Feature.MENU_3D);
        } else {
            builder.disable(FeatureFlags.Feature.MENU_3D);
        }

        return builder.build();
    }

    /*
     * Engine Steering
     */
    private void toggleMenu3DEnabledState(Action0 showDisabledStateAction, Action1<Boolean> showOffStateAction, Action0 showOnStateAction) {
        final DashBridge bridge = DashBridge.INSTANCE;

        // While the device has not reported its flags yet, the tap is ignored.
        Boolean menu3DEnabledState = bridge.featureFlagState.menu3DEnabled.get();
        if (menu3DEnabledState == null) {
            return;
        }

        showDisabledStateAction.call();

        CalibrationStatus calibrationStatus = DashBridge.INSTANCE.calibrationState.status.get();
        // A missing calibration status counts as not calibrated, so the tap leads to calibration
        // instead of sending a flag update.
        if (calibrationStatus != null && calibrationStatus.calibrated) {
            FeatureFlags featureFlags = buildMenu3dFeatureFlagsUpdate(!menu3DEnabledState);
            bridge.eventManager.handleRawData(featureFlags);

            showOnStateAction.call();
        } else {
            // The current, unflipped state is passed so the switch goes back to its real position
            // before navigating to calibration.
            showOffStateAction.call(menu3DEnabledState);
        }
    }

    private static void toggleMenu3DEnabledStateInDemoMode() {
        // Negates the current flag, treating null as off. For example, a null flag produces an
        // update that enables MENU_3D.
        FeatureFlags featureFlags = buildMenu3dFeatureFlagsUpdate(!isMenu3DOn());
        DashBridge.INSTANCE.featureFlagState.set(featureFlags);
    }

    private static boolean isMenu3DOn() {
        return DashBridge.INSTANCE.featureFlagState.menu3DEnabled.get() == Boolean.TRUE;
    }

    @Override
    public void onStop() {

    }

}

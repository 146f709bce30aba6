/*
 * Builds the controls menu from the device's feature set and routes its taps to named navigation
 * sections. onStart asks the device for its macro flag and subscribes to both the feature set and
 * the connection state. Each feature set is reduced by MyControlsFeatureSet to five support
 * booleans, which decide which entries appear and in what order. The connection subscription
 * reports only whether the state is DEVICE_CONNECTED_BONDED.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.MacroFeature;
import com.rentenia.dash.app.state.features.model.SettingsFeature;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;

import java.util.EnumSet;
import java.util.Set;

public class MyControlsPresenter extends BasePresenter<MyControlsContract.View>
        implements MyControlsContract.Presenter {

    private final FeatureState featureState;
    private final NavigationCallbacks navigationEngine;

    private MyControlsContract.View view;

    public MyControlsPresenter(FeatureState featureState,
                               NavigationCallbacks navigationEngine) {
        this.featureState = featureState;
        this.navigationEngine = navigationEngine;
    }

    @Override
    public void onStart(MyControlsContract.View view) {
        this.view = view;
        // The command is sent before subscribing; its answer is expected to reach this presenter
        // through the feature-set subscription.
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.macroEssenceFlag);

        addSubscriptions(
                featureState.getFeatureSet().observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(this::applyFeatureSet),

                DashBridge.INSTANCE.connectionState.state.observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(state -> view.onConnectionStateChange(
                                state.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED))
        );
    }

    @Override
    public void onHeadGesturesTapped() {
        navigationEngine.onSectionShown("head gestures");
    }

    @Override
    public void onTouchControlsTapped() {
        navigationEngine.onSectionShown("touch controls");
    }

    @Override
    public void onRoutinesTyped() {
        navigationEngine.onSectionShown("routines");
    }

    @Override
    public void onShortcutTapped() {
        navigationEngine.onSectionShown("my tap configuration");
    }

    @Override
    public void onContextEngineTapped() {
        navigationEngine.onSectionShown("context engine");
    }

    @Override
    public void onStop() {

    }

    private void applyFeatureSet(FeatureSet featureSet) {
        MyControlsFeatureSet myControlsFeatureSet = new MyControlsFeatureSet(featureSet);

        // Positions are given out consecutively in a fixed order: head gestures, touch controls,
        // My Tap, context engine, routines. For example, if only touch controls and routines are
        // supported, they get positions 0 and 1.
        int position = 0;
        if (myControlsFeatureSet.supportsHeadGestures) {
            view.showHeadGesturesEntry(position++);
        }
        if (myControlsFeatureSet.supportsTouchControls) {
            view.showTouchControlsEntry(position++);
        }
        if (myControlsFeatureSet.supportsMyTapConfiguration) {
            view.showMyTapEntry(position++);
        }
        if (myControlsFeatureSet.supportsContextEngine) {
            view.showContextEngineEntry(position++);
        }
        if (myControlsFeatureSet.supportsRoutines) {
            // Routines come last, so the counter is not incremented after them.
            view.showRoutinesEntry(position);
        }
    }

    /**
     * Sorts a feature set into the five entry flags; each macro group counts as supported if the
     * device reports at least one of its flags.
     */
    private static class MyControlsFeatureSet {
        /**
         * Having any one of these macro flags is enough for the head-gesture entry to appear.
         */
        private static final EnumSet<MacroFeature.MacroFlag> headGestures =
                EnumSet.of(MacroFeature.MacroFlag.HEAD_SHAKE_SONG, MacroFeature.MacroFlag.HEAD_NOD,
                        MacroFeature.MacroFlag.HEAD_SHAKE, MacroFeature.MacroFlag.HEAD_GESTURE_ANSWER,
                        MacroFeature.MacroFlag.SHUFFLE);
        private static final EnumSet<MacroFeature.MacroFlag> touchControls =
                EnumSet.of(MacroFeature.MacroFlag.PAUSE_MUSIC_AT_ON, MacroFeature.MacroFlag.PLAY_MUSIC_AT_OFF);
        private static final EnumSet<MacroFeature.MacroFlag> routines =
                EnumSet.of(MacroFeature.MacroFlag.INSERT_TIME, MacroFeature.MacroFlag.EVERY_HOUR_TIME);

        /**
         * All flags start as false, so without macro support the three macro-based entries stay
         * hidden.
         */
        boolean supportsHeadGestures = false;
        boolean supportsTouchControls = false;
        boolean supportsRoutines = false;
        boolean supportsMyTapConfiguration = false;
        boolean supportsContextEngine = false;

        private MyControlsFeatureSet(FeatureSet featureSet) {
            evaluate(featureSet);
        }

        private void evaluate(FeatureSet featureSet) {

            // Macro flags are read only when macros are supported; the My Tap and context-engine
            // checks below run either way.
            if (featureSet.supportsMacros()) {
                Set<MacroFeature.MacroFlag> macroFlags = featureSet.config.getMacroFeature().getMacroFlags();

                supportsHeadGestures = hasHeadGestureSupport(macroFlags);
                supportsTouchControls = hasTouchControlSupport(macroFlags);
                supportsRoutines = hasRoutinesSupports(macroFlags);
            }

            // My Tap counts as supported through either the dedicated configuration check or the
            // MY_TAP setting.
            supportsMyTapConfiguration = featureSet.supportsMyTapConfiguration() ||
                    featureSet.supports(SettingsFeature.Setting.MY_TAP);
            supportsContextEngine = featureSet.supports(SettingsFeature.Setting.CONTEXT_ENGINE);
        }

        private boolean hasRoutinesSupports(Set<MacroFeature.MacroFlag> supportedMacros) {
            return supportsOneOf(supportedMacros, routines);
        }

        private boolean hasTouchControlSupport(Set<MacroFeature.MacroFlag> supportedMacros) {
            return supportsOneOf(supportedMacros, touchControls);
        }

        private boolean hasHeadGestureSupport(Set<MacroFeature.MacroFlag> supportedMacros) {
            return supportsOneOf(supportedMacros, headGestures);
        }

        /**
         * Returns true on the first required flag found in the supported set, and false if none is
         * found or required is empty.
         */
        private boolean supportsOneOf(Set<MacroFeature.MacroFlag> supported, Set<MacroFeature.MacroFlag> required) {
            for (MacroFeature.MacroFlag flag : required) {
                if (supported.contains(flag)) {
                    return true;
                }
            }

            return false;
        }
    }
}

/*
 * Runs the MyTap settings screen. onStart stores the view, builds the tick and untick action
 * lists, subscribes to connection state, the feature set, the MyTap flag, the configured target
 * and the external assistant state, then asks the device for its MyTap configuration. Each stream
 * updates the view on the main thread. User input goes the other way: the on/off switch and the
 * target choices are written into the bridge's local state in simulation, or sent to the device
 * with analytics tracking otherwise.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MyTapConfiguration;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.ShortcutActionDefined;
import com.rentenia.dash.app.analytics.UserTogglesFeature;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.fragment.mvp.MyTapConfigurationContract.Presenter;
import com.rentenia.dash.app.fragment.mvp.MyTapConfigurationContract.View;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.MyTapConfigurationFeature;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

import timber.log.Timber;

import java.util.Set;

public class MyTapConfigurationPresenter extends BasePresenter<View> implements Presenter {

    /**
     * Each array ticks its own entry first and unticks the other three, so exactly one of the four
     * entries ends up ticked after a target change.
     */
    private Action0[] playPauseSongActivatedActions;
    private Action0[] skipSongActivatedActions;
    private Action0[] googleNowActivatedActions;
    private Action0[] alexActivatedActions;

    private View view;

    @Override
    public void onStart(View target) {
        // The view must be set before initActions, because a method reference such as
        // view::tickGoogleNowEntry reads the view when it is created and throws
        // NullPointerException on null.
        view = target;
        initActions();
        addSubscriptions(
                createConnectionStatusSubscription(),
                createConfigurationsSubscription(),
                createMyTapFeatureConfigurationAvailabilitySubscription(),
                createMyTapActivationSubscription(),
                createMyTapConfigurationStateSubscription(),
                createExternalAssistantConfigurationSubscription()
        );
        // This request goes out only after every subscription above is registered.
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.myTapConfiguration);
    }

    private Subscription createConnectionStatusSubscription() {
        // Only the three states that settle connectivity pass this filter, so any other state
        // leaves the layout as it was. Bonded maps to true, and lost or disconnected map to false.
        return DashBridge.INSTANCE.connectionState.state.observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(deviceStatus -> deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED ||
                        deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST ||
                        deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED
                )
                .map(deviceStatus -> deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED)
                .subscribe(this::applyConnectionStatus);
    }

    private void applyConnectionStatus(Boolean connected) {
        // The identity check works because autoboxing in map returns the shared Boolean.TRUE. A
        // false value disables the layout.
        if (connected == Boolean.TRUE) {
            view.enableLayout();
        } else {
            view.disableLayout();
        }
    }

    private Subscription createExternalAssistantConfigurationSubscription() {
        // combineLatest emits only after all three sources have emitted at least once, then again
        // on any change. The plain observe() streams are moved to the main thread by the compose
        // step below.
        return Observable.combineLatest(
                DashBridge.INSTANCE.connectionState.state.observe(),
                DashBridge.INSTANCE.featureFlagState.myTap.observe(),
                DashBridge.INSTANCE.externalAssistantState.getConfiguration().observe(),
                this::shouldEnableExternalAssistantConfigurationView
        )
                .compose(RxUtils.observeOnMainThread())
                .subscribe(enabled -> {
                    if (enabled) {
                        view.enableExternalAssistantEntry();
                    } else {
                        view.disableExternalAssistantEntry();
                    }
                });
    }

    private Subscription createConfigurationsSubscription() {
        // If applying a feature set throws, the error handler logs it and the subscription ends,
        // so later feature sets are no longer applied.
        return AppState.APP_STATE.features.getFeatureSet().observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(MyTapConfigurationPresenter.this::applyConfigurationsFromFeatureSet,
                        throwable -> Timber.d("No MyTap configuration contained in feature document"));
    }

    private void applyConfigurationsFromFeatureSet(FeatureSet featureSet) {
        // A null set shows nothing. Entries are only ever shown here, never hidden, so an entry
        // left out of a later feature set stays visible.
        final Set<MyTapConfigurationFeature.Configuration> configs =
                featureSet.config.getMyTapConfigurationFeature().getConfigurations();
        if (configs != null) {
            for (MyTapConfigurationFeature.Configuration config : configs) {
                switch (config) {
                    case SKIP_SONG:
                        view.showSkipSongEntry();
                        break;
                    case START_PAUSE_SONG:
                        view.showPlayPauseEntry();
                        break;
                    case VOICE_CONTROL:
                        view.showGoogleNowEntry();
                        break;
                    case EXTERNAL_ASSISTANT:
                        // The external assistant entry needs both the feature-set entry and an
                        // available alexaManager.
                        if (AppState.APP_STATE.alexaManager.isAvailable()) {
                            view.showExternalAssistantEntry();
                        }
                        break;
                }
            }
        }
    }

    private Subscription createMyTapConfigurationStateSubscription() {
        return DashBridge.INSTANCE.myTapConfigurationState.target.observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(this::onMyTapTargetChanged);
    }

    private Subscription createMyTapActivationSubscription() {
        return DashBridge.INSTANCE.featureFlagState.myTap.observeOnMain()
                .subscribe(this::applyMyTapActivationState);
    }

    private Subscription createMyTapFeatureConfigurationAvailabilitySubscription() {
        // This reads the same feature set as the configurations subscription but only chooses the
        // footer variant.
        return AppState.APP_STATE.features.getFeatureSet().observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map(FeatureSet::supportsMyTapConfiguration)
                .subscribe(this::applyMyTapConfigurationAvailability);
    }

    private void applyMyTapConfigurationAvailability(boolean featureSupported) {
        if (featureSupported) {
            view.setupFooterForConfigurableMyTap();
        } else {
            view.setupFooterTextForSimpleMyTap();
        }
    }

    private boolean shouldEnableExternalAssistantConfigurationView(DeviceStatus deviceStatus, Boolean myTapState,
                                                                   ExternalAssistantConfiguration config) {
        // The null checks come before each dereference. Example: bonded, myTapState TRUE and ALEXA
        // enabled give true; another assistant type, a null status or a null or false flag give
        // false.
        return config != null &&
                config.getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA &&
                deviceStatus != null && deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED &&
                Boolean.TRUE == myTapState;
    }

    private void initActions() {
        googleNowActivatedActions = new Action0[]{
                view::tickGoogleNowEntry,
                view::untickPlayPauseSongEntry,
                view::untickSkipSongEntry,
                view::untickExternalAssistantEntry
        };
        playPauseSongActivatedActions = new Action0[]{
                view::tickPlayPauseSongEntry,
                view::untickGoogleNowEntry,
                view::untickSkipSongEntry,
                view::untickExternalAssistantEntry
        };
        skipSongActivatedActions = new Action0[]{
                view::tickSkipSongEntry,
                view::untickGoogleNowEntry,
                view::untickPlayPauseSongEntry,
                view::untickExternalAssistantEntry
        };
        alexActivatedActions = new Action0[]{
                view::tickExternalAssistantEntry,
                view::untickGoogleNowEntry,
                view::untickSkipSongEntry,
                view::untickPlayPauseSongEntry
        };
    }

    /**
     * Example: target 2 selects playPauseSongActivatedActions, which ticks play/pause and unticks
     * Google Now, skip song and external assistant, in that order.
     */
    private void onMyTapTargetChanged(Integer target) {
        if (target == null) {
            return;
        }

        Action0[] actions = getActionsForTargetChange(target);

        for (Action0 action : actions) {
            action.call();
        }
    }

    // Targets: 0 voice control, 1 skip song, 2 play/pause song, 3 external assistant
    private Action0[] getActionsForTargetChange(int target) {
        final Action0[] actions;
        switch (target) {
            case 0:
                actions = googleNowActivatedActions;
                break;
            case 2:
                actions = playPauseSongActivatedActions;
                break;
            case 1:
                actions = skipSongActivatedActions;
                break;
            case 3:
                actions = alexActivatedActions;
                break;
            // An unknown target such as 7 is logged and yields an empty array, so the loop in
            // onMyTapTargetChanged does nothing and the current ticks stay as they were.
            default:
                Timber.d("No actions definition found for: %d", target);
                actions = new Action0[]{};
        }
        return actions;
    }

    private void applyMyTapActivationState(Boolean enabled) {
        // A null flag is handled like false: the options are disabled and the switch is unchecked.
        if (enabled == Boolean.TRUE) {
            view.enableMyTapOptions();
            view.setMyTapSwitchChecked();
        } else {
            view.disableMyTapOptions();
            view.setMyTapSwitchUnchecked();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onMyTapSwitchTapped(boolean checked) {
        // The options follow the switch at once, before the write. The switch itself is set again
        // later from the MyTap flag subscription.
        if (checked) {
            view.enableMyTapOptions();
        } else {
            view.disableMyTapOptions();
        }
        // In simulation the flag goes straight into featureFlagState, so the activation and
        // external assistant subscriptions react without a device and without analytics.
        if (DashBridge.isSimulationActive()) {
            writeActivationInDemoMode(checked);
        } else {
            writeActivation(checked);
        }
    }

    @Override
    public void onActivateGoogleNowTapped() {
        updateConfiguration(0);
    }

    @Override
    public void onSkipSongTapped() {
        updateConfiguration(1);
    }

    @Override
    public void onPlayPauseSongTapped() {
        updateConfiguration(2);
    }

    @Override
    public void onExternalAssistantTapped() {
        updateConfiguration(3);
    }

    private void writeActivationInDemoMode(boolean checked) {
        DashBridge.INSTANCE.featureFlagState.set(buildMyTapFeatureFlags(checked));
    }

    private void writeActivation(boolean checked) {
        // Analytics identifies the feature by this mapped integer rather than by the enum.
        int myTapFeature = Mappings.mapFeatureFlag(FeatureFlags.Feature.MY_TAP);
        AnalyticsManager.INSTANCE.track(UserTogglesFeature.createWith(myTapFeature, checked));
        // The flags message is sent as raw data rather than wrapped in a BleCommand, unlike
        // writeConfiguration.
        DashBridge.INSTANCE.eventManager.handleRawData(buildMyTapFeatureFlags(checked));
    }

    private FeatureFlags buildMyTapFeatureFlags(boolean checked) {
        final FeatureFlags.FeatureFlagsBuilder featureFlagsBuilder = new FeatureFlags.FeatureFlagsBuilder();
        // The builder touches only MY_TAP: enable when checked, disable otherwise.
        if (checked) {
            featureFlagsBuilder.enable(FeatureFlags.Feature.MY_TAP);
        } else {
            featureFlagsBuilder.disable(FeatureFlags.Feature.MY_TAP);
        }

        return featureFlagsBuilder.build();
    }

    /**
     * The configuration is the target index 0 to 3, the same numbering that
     * getActionsForTargetChange uses to choose which entry to tick.
     */
    private void updateConfiguration(int configuration) {
        if (DashBridge.isSimulationActive()) {
            writeConfigurationInDemoMode(configuration);
        } else {
            writeConfiguration(configuration);
        }
    }

    private void writeConfigurationInDemoMode(int configuration) {
        // Setting the target locally feeds createMyTapConfigurationStateSubscription directly, so
        // the matching entry is ticked as if the device had reported it.
        DashBridge.INSTANCE.myTapConfigurationState.set(configuration);
    }

    private void writeConfiguration(int configuration) {
        AnalyticsManager.INSTANCE.track(ShortcutActionDefined.createWith(configuration));
        // Nothing is ticked here. The view changes only when myTapConfigurationState emits a new
        // target.
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(
                new MyTapConfiguration(configuration)
        ));
    }
}

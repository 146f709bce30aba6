/*
 * Drives the home screen from live device state: while the screen is resumed, it combines the
 * device connection status with the Bluetooth on/off flag and turns each pair into view visibility
 * and text updates, and it follows the current activity state to pick the activity icon and the
 * activity button's target. Once the device reaches DEVICE_CONNECTED_BONDED, it subscribes to the
 * feature set, and each feature set in turn decides the touch-lock and free-space subscriptions
 * and whether the controls button is enabled. Every subscription hangs off onResumeSubscriptions,
 * so onViewCreated must come before onViewResumed, and onViewPaused tears the whole tree down.
 * Button taps become navigation calls, and tile taps and dismissals are tracked through analytics.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.DismissTileOnHome;
import com.rentenia.dash.app.analytics.OpenTileOnHome;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.fragment.QuickstartFragment;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.EducationTilesStateContract;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.filters.additional.ConsumedFilter;
import com.rentenia.dash.app.state.education.filters.additional.VisibleAfterDaysFilter;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.SettingsFeature;
import com.rentenia.dash.app.ui.affiliated.AffiliatedItemList;
import com.rentenia.dash.app.ui.affiliated.NewReleaseFeaturesPresenter;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Clock;
import com.rentenia.dash.lib.util.Clocks;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.message.ActivityState;
import com.rentenia.message.TouchLock;
import com.rentenia.thedash.app.R;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;
import kotlin.Pair;

import java.util.Arrays;

public class HomeFragmentPresenter implements HomeFragmentMvp.Presenter {

    /**
     * Static, so it is shared by every presenter instance; onViewResumed sets it to true, and
     * others can only read it through the isStarted query below.
     */
    private static final ObservableValue<Boolean> isStartedProperty = new ObservableValue<>(false);
    public static final ValueQuery<Boolean> isStarted = isStartedProperty.query();

    private final DashBridge bridge = DashBridge.INSTANCE;
    private final FeatureState featureState;
    private final EducationTilesStateContract educationTilesState;
    private final NavigationCallbacks navigationEngine;
    private final ValueQuery<Boolean> touchLockProperty;
    private final ValueQuery<DashDevice> dashDeviceProperty;
    private final TimeSpentOnScreenTracker tracker;
    private final BluetoothMonitor bluetooth;
    private final ValueQuery<String> lastConnectedDeviceName;

    /**
     * Assigned in onViewCreated and dereferenced by nearly every callback and subscription, so
     * onViewCreated has to run before onViewResumed or any tap handler.
     */
    private HomeFragmentMvp.View view;
    /**
     * Created on each resume and unsubscribed and nulled on pause. The feature-set and
     * feature-dependent composites are nested inside it, so a pause cancels them too.
     */
    private CompositeSubscription onResumeSubscriptions;
    private CompositeSubscription featureSetSubscriptions;
    private CompositeSubscription featureDependentSubscriptions;
    private NewReleaseFeaturesPresenter newFeaturesAdapter = new NewReleaseFeaturesPresenter(AffiliatedItemList.COMPANION.getItems());

    /**
     * The target and type used by the activity button; applyActivityState rewrites both, and the
     * default of "activities home" with type 0 matches its idle branch.
     */
    private String currentActivitySectionTarget = "activities home";
    private int currentActivityType = 0;

    public HomeFragmentPresenter(FeatureState featureState,
                                 EducationTilesStateContract educationTilesState,
                                 NavigationCallbacks navigationEngine,
                                 ValueQuery<Boolean> touchLockProperty,
                                 ValueQuery<DashDevice> dashDeviceProperty,
                                 TimeSpentOnScreenTracker tracker,
                                 ValueQuery<String> lastConnectedDeviceName,
                                 BluetoothMonitor bluetooth) {

        this.featureState = featureState;
        this.educationTilesState = educationTilesState;
        this.navigationEngine = navigationEngine;
        this.touchLockProperty = touchLockProperty;
        this.dashDeviceProperty = dashDeviceProperty;
        this.tracker = tracker;
        this.bluetooth = bluetooth;
        this.lastConnectedDeviceName = lastConnectedDeviceName;
    }

    @Override
    public void onViewCreated(HomeFragmentMvp.View view) {
        this.view = view;
    }

    @Override
    public void onViewResumed() {
        // A new composite is needed on each resume because an unsubscribed RxJava
        // CompositeSubscription immediately unsubscribes anything added to it later.
        onResumeSubscriptions = new CompositeSubscription();
        onResumeSubscriptions.addAll(
                createConnectionStatusSubscription(),
                createActivityStateSubscription()
        );

        isStartedProperty.set(true);

        newFeaturesAdapter.attachView(view);

        tracker.onScreenOpen(Mappings.Screen.HOME);
    }

    private Subscription createActivityStateSubscription() {
        // distinctUntilChanged drops consecutive states that ActivityState.equals considers equal,
        // so the icon and target are recomputed only when the state differs.
        return bridge.activity
                .observeOnMain()
                .distinctUntilChanged()
                .subscribe(this::applyActivityState);
    }

    private Subscription createConnectionStatusSubscription() {

        // combineLatest emits nothing until both the connection state and the Bluetooth flag have
        // produced a non-null value, then emits a (status, enabled) pair whenever either one
        // changes.
        return Observable.combineLatest(
                bridge.connectionState.state.observe().filter(RxUtils.NOT_NULL_PREDICATE),
                /* only values that are not null are of interest */
                bluetooth.getEnabledObservable().observe().filter(RxUtils.NOT_NULL_PREDICATE),
                Pair::new)
                .compose(RxUtils.observeOnMainThread())
                .subscribe(this::applyConnectionStatus);
    }

    /**
     * Applies the consumed filter and the visible-after-days filter to the tile list; take(1)
     * means one filtered list is handed to showTilesAvailable and the subscription then completes.
     */
    private Subscription loadEducationTiles() {
        EducationTilesListFilterAndSort filterAndSort =
                new ConsumedFilter(AppState.APP_STATE.settings);

        // The clock chosen here is passed into VisibleAfterDaysFilter, which uses it for its
        // day-based visibility check.
        Clock clock = Clocks.INSTANCE.select(false);
        EducationTilesListFilterAndSort filterAndSort2 =
                new VisibleAfterDaysFilter(AppState.APP_STATE.settings, clock);

        return educationTilesState
                .getTiles(Arrays.asList(filterAndSort, filterAndSort2))
                .take(1)
                .compose(RxUtils.observeOnMainThread())
                .subscribe(view::showTilesAvailable);
    }

    private void navigateToGetStarted() {
        navigationEngine.onSectionRemoved("wizard lets get started");
    }

    @Override
    public void onViewPaused() {
        tracker.onScreenLeave(Mappings.Screen.HOME);
        newFeaturesAdapter.detachView();
        // Leaving the screen cancels the connection and activity subscriptions along with every
        // composite nested in them by replaceInResumeSubscriptions.
        RxUtils.unsubscribeAll(onResumeSubscriptions);
        onResumeSubscriptions = null;
    }

    @Override
    public void exitDemoButtonTapped() {
        // The disconnect request is submitted before navigating away from the home section.
        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE));
        navigateToGetStarted();
    }

    @Override
    public void onTouchLockDeactivated() {
        DashBridge.INSTANCE.eventManager.handleRawData(new TouchLock(false));

    }

    @Override
    public void batteryIndicatorTapped(int leftDashBattery) {

        // Any value other than Boolean.FALSE counts as locked, including null. For example, before
        // the lock state is known, null means locked, and the quickstart screen opens only in
        // simulation.
        boolean touchLockActive = touchLockProperty.get() != Boolean.FALSE;

        DashDevice currentDevice = dashDeviceProperty.get();
        // Edition 0 stands in for "no device" when there is no current DashDevice.
        int currentDeviceEdition = currentDevice == null ? 0 : currentDevice.getEdition();

        if (!touchLockActive || DashBridge.isSimulationActive()) {
            this.navigationEngine.onSectionChanged(
                    "quickstart",
                    QuickstartFragment.getNavigationEventData(
                            leftDashBattery, currentDeviceEdition)
            );
        }
    }

    @Override
    public void onProfileButtonTapped() {
        view.prepareDashesTransition();
        navigationEngine.onSectionShown("profile");
    }

    @Override
    public void onControlsButtonTapped() {
        view.prepareDashesTransition();
        navigationEngine.onSectionShown("macros");
    }

    @Override
    public void onSettingsButtonTapped() {
        view.prepareDashesTransition();
        navigationEngine.onSectionShown("settings essence");
    }

    @Override
    public void onServiceButtonTapped() {
        view.prepareDashesTransition();
        navigationEngine.onSectionShown("service");
    }

    @Override
    public void onSoundButtonTapped() {
        view.prepareDashesTransition();
        navigationEngine.onSectionShown("sound");
    }

    @Override   
    public void onActivityButtonTapped() {
        view.prepareDashesTransition();
        // The idle target is opened with onSectionShown and no data; the running-activity target
        // goes through onSectionChanged together with the stored activity type.
        if ("activities home".equals(currentActivitySectionTarget)) {
            navigationEngine.onSectionShown(currentActivitySectionTarget);
        } else {
            navigationEngine.onSectionChanged(currentActivitySectionTarget, currentActivityType);
        }
    }

    @Override
    public void onTileSelected(EducationTile tile) {
        AnalyticsManager.INSTANCE.track(OpenTileOnHome.createWith(tile));

        navigationEngine.onSectionChanged(
                "education tile detail",
                tile.getIdentifier());
    }

    @Override
    public void onTileClose(EducationTile tile) {
        AnalyticsManager.INSTANCE.track(DismissTileOnHome.createWith(tile));

        // The tile is marked consumed before reloading, so ConsumedFilter can leave it out of the
        // refreshed list.
        educationTilesState.setTileConsumed(tile);
        loadEducationTiles();
    }

    /*
     *  Connection Status
     */
    private void applyConnectionStatus(Pair<DeviceStatus, Boolean> state) {
        // Runs for each combined (status, Bluetooth enabled) pair on the main thread.
        DeviceStatus deviceStatus = state.getFirst();
        Boolean bleBluetoothIsEnabled = state.getSecond();

        Timber.d("applying new connection status: %s", deviceStatus.state);

        DashDevice dashDevice = deviceStatus.device;

        // Visibilities come first because applyViewVisibilities clears the screen; the text and
        // button updates below then fill the views it has just shown.
        applyViewVisibilities(deviceStatus.state, dashDevice, bleBluetoothIsEnabled);

        // The stored last-connected name is used unless the device has a non-empty display name or
        // no name is stored. For example, with no device and a stored name, displayName is "" and
        // the stored name is kept; with no stored name, "" is used.
        String deviceName = this.lastConnectedDeviceName.get();
        String displayName = dashDevice == null ? "" : dashDevice.getDisplayName();
        if (!displayName.isEmpty() || deviceName == null) {
            deviceName = displayName;
        }

        int edition = dashDevice == null ? 0 : dashDevice.getEdition();

        // With Bluetooth off, the method returns before the state switch whatever the connection
        // state is, so no edition is set and no feature-set subscription is made.
        if (!bleBluetoothIsEnabled) {
            view.setMyControlsButtonEnabled(false);
            view.setSoundButtonEnabled(false);
            view.setConnectionStatusText(R.string.bluetooth_title);
            view.setDashName(deviceName);
            return;
        }

        switch(deviceStatus.state) {
            case DEVICE_DISCONNECTED:
                view.setMyControlsButtonEnabled(false);
                view.setSoundButtonEnabled(false);
                break;

            case DEVICE_CONNECTING:
            case DEVICE_RECONNECTING:
            case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                view.setDashEdition(edition);
                view.setConnectionStatusText(R.string.home_message_connecting);
                view.setDashName(deviceName);
                view.setMyControlsButtonEnabled(false);
                view.setSoundButtonEnabled(false);
                break;

            // Reached again on every bonded emission, for instance when the Bluetooth flag changes
            // while still bonded, so the steps below must be safe to repeat.
            case DEVICE_CONNECTED_BONDED:
                view.setDashEdition(edition);
                view.setConnectionStatusText(R.string.home_status_connected);

                // A new feature set subscription replaces the previous one on each bonded
                // callback.
                featureSetSubscriptions = replaceInResumeSubscriptions(featureSetSubscriptions);
                // Only non-null feature sets reach applyFeatureSet, and its work replaces whatever
                // an earlier feature set had set up.
                featureSetSubscriptions.add(featureState.getFeatureSet().observeOnMain()
                    .filter(RxUtils.NOT_NULL_PREDICATE)
                    .subscribe(this::applyFeatureSet));

                view.setSoundButtonEnabled(true);
                view.setDashName(deviceName);
                AppState.APP_STATE.settings.setEducationStarted();
                // Added to onResumeSubscriptions so that a pause before the tile list arrives
                // cancels the pending load.
                onResumeSubscriptions.add(loadEducationTiles());
                view.setupEducationNotificationsAlarm();
                break;

            case DEVICE_CONNECTION_LOST:
                view.setConnectionStatusText(R.string.home_status_readytoreconnect);
                view.setDashEdition(edition);
                view.setMyControlsButtonEnabled(false);
                view.setSoundButtonEnabled(false);
                view.setDashName(deviceName);
                break;
        }
    }

    /**
     * CompositeSubscription.remove also unsubscribes the removed entry, so the previous group is
     * cancelled here. Needs onResumeSubscriptions to be non-null, which holds only between resume
     * and pause.
     */
    private CompositeSubscription replaceInResumeSubscriptions(CompositeSubscription previous) {
        if (previous != null) {
            onResumeSubscriptions.remove(previous);
        }
        CompositeSubscription fresh = new CompositeSubscription();
        onResumeSubscriptions.add(fresh);
        return fresh;
    }

    private void applyFeatureSet(FeatureSet featureSet) {
        // Each feature set emission cancels the touch-lock and free-space subscriptions made for
        // the previous feature set before deciding which ones to create again.
        featureDependentSubscriptions = replaceInResumeSubscriptions(featureDependentSubscriptions);
        // Touch-lock views are driven by the user setting only when the BLE feature reports
        // TOUCH_LOCK support.
        if (featureSet.config.getBleFeature().supports(BleFeature.DexType.TOUCH_LOCK)) {
            featureDependentSubscriptions.add(bridge.userSettingsState.touchLockEnabled
                    .observeOnMain()
                    .filter(RxUtils.NOT_NULL_PREDICATE)
                    .subscribe(isTouchLockEnabled -> {
                        if (isTouchLockEnabled) {
                            view.showTouchLockView();
                        } else {
                            view.hideTouchLockView();
                        }
                    }));
        }

        if (featureSet.config.getBleFeature().supports(BleFeature.DexType.RIGHT_STATE_INFORMATION)) {
            // The free-space text is shown only for non-null, non-zero storage values and only
            // while DashBridge reports connected and bonded. A zero or null value leaves the plain
            // connected text in place.
            featureDependentSubscriptions.add(bridge.stateInfos.right.availableStorage
                    .observeOnMain()
                    .filter(n -> n != null && n.doubleValue() != 0.0 && DashBridge.isConnectedAndBonded())
                    .subscribe(n -> view.setConnectionStatusText(
                            R.string.home_status_connected_with_free_space,
                            TextSpans.formatNullableSize(n))));
        }

        // Any one of macros, MY_TAP, MENU_3D or CONTEXT_ENGINE is enough. For example, a device
        // whose only support is CONTEXT_ENGINE still gets the controls button enabled.
        boolean isMyControlsEnabled = featureSet.supportsMacros() ||
                featureSet.supports(SettingsFeature.Setting.MY_TAP) ||
                featureSet.supports(SettingsFeature.Setting.MENU_3D) ||
                featureSet.supports(SettingsFeature.Setting.CONTEXT_ENGINE);

        view.setMyControlsButtonEnabled(isMyControlsEnabled);
        view.setSoundButtonEnabled(true);
    }

    private void applyViewVisibilities(DeviceStatus.ConnectionState connectionState,
                                       DashDevice currentDevice,
                                       boolean bluetoothIsOn) {
        // Starts from a cleared screen with only the name and icon bar showing, so each branch
        // below adds just the views for its state.
        view.clearScreen();
        view.showDashName();
        view.showIconBar();

        // Bluetooth off overrides every connection state and shows the Bluetooth-off layout plus
        // the status text.
        if (!bluetoothIsOn) {
            view.showBluetoothOff();
            view.showConnectionStatusText();
            return;
        }

        switch(connectionState) {
            case DEVICE_DISCONNECTED:
                view.showNoDeviceLayout();
                break;

            case DEVICE_CONNECTING:
            case DEVICE_RECONNECTING:
            case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                view.showConnectionStatusText();
                view.showConnectionProgressBar();
                view.showBigDashes();
                break;

            case DEVICE_CONNECTED_BONDED:
                view.showConnectionStatusText();

                // Only a DemoDevice gets the exit-demo button, which leads to
                // exitDemoButtonTapped.
                if (currentDevice instanceof DemoDevice) {
                    view.showExitDemoModeButton();
                }
                // The branding status text is shown only for edition 2.
                if (currentDevice.getEdition() == 2) {
                    view.showBrandingStatusText();
                }
                view.showBigDashes();
                break;

            case DEVICE_CONNECTION_LOST:
                view.showReadyToReconnect();
                view.showConnectionStatusText();
                break;
        }
    }

    /*
     *  State Handling
     */
    private void applyActivityState(ActivityState activityState) {
        // A null state or a state of 0 sends the activity button to the activities home; any other
        // state targets the activity screen with the reported activity type.
        if (activityState == null || activityState.state == 0) {
            currentActivitySectionTarget = "activities home";
            currentActivityType = 0;
        } else {
            currentActivitySectionTarget = "activities essence";
            currentActivityType = activityState.activityType;
        }

        // The body-shape icon is the default, and types 1, 2 and 3 map to running, swimming and
        // cycling. The type decides the icon even when the state is 0, and any other type, for
        // example 4, keeps the default.
        int iconResId = R.drawable.ic_body_shape;
        if (activityState != null) {
            switch (activityState.activityType) {
                case 1:
                    iconResId = R.drawable.ic_activity_running;
                    break;
                case 2:
                    iconResId = R.drawable.ic_activity_swimming;
                    break;
                case 3:
                    iconResId = R.drawable.ic_activity_cycling;
                    break;
            }
        }

        view.setActivityIcon(iconResId);
    }

}

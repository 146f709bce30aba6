/*
 * Keeps device-feature handling in step with the connection. Once a device is connected and bonded
 * it watches the feature set; on disconnect or lost connection it drops that watch along with the
 * observers it started. Each feature set decides two things: whether battery level is requested
 * directly or left-unit state is followed, and whether calibration status is watched. All inner
 * subscriptions share one composite, which both release and the state handler clear.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

class FeatureStateManager implements ReleasableManager {

    /**
     * Holds the feature-set subscription and the left-unit and calibration observers. The outer
     * connection-state subscription is returned to the caller instead.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Kept separately so that a repeated feature set can remove the previous observer before
     * adding a new one.
     */
    private Subscription leftUnitSubscription;
    private Subscription calibrationSubscription;

    private final FeatureState features;
    private final NavigationCallbacks navigation;

    FeatureStateManager(FeatureState features, NavigationCallbacks navigation) {
        this.features = features;
        this.navigation = navigation;
    }

    @Override
    public Subscription getSubscription() {

        return getConnectionStateObservable()
                .subscribe(this::onConnectionStateChanged);
    }

    private Observable<DeviceStatus> getConnectionStateObservable() {

        // There is no distinctUntilChanged here, so a repeated DEVICE_CONNECTED_BONDED rebuilds
        // the feature-set subscription each time.
        return DashBridge.INSTANCE.connectionState.state.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE);
    }

    /**
     * Handle changes of the connection state.
     * Observes the feature set only while a device is connected.
      */
    void onConnectionStateChanged(DeviceStatus status) {
        // Example, bonded then lost: the bonded case subscribes to the feature set, and the lost
        // case unsubscribes it along with the left-unit and calibration observers it spawned.
        switch (status.state) {
            case DEVICE_DISCONNECTED:
            case DEVICE_CONNECTION_LOST:
                RxUtils.unsubscribeAll(subscription);
                subscription.clear();
                break;
            case DEVICE_CONNECTED_BONDED:
                RxUtils.unsubscribeAll(subscription);
                // The old composite is unsubscribed first, and the feature-set watch then starts
                // in a new one.
                subscription = new CompositeSubscription();
                subscription.add(getFeatureSetObservable().subscribe(this::onFeatureSet));
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        RxUtils.unsubscribeAll(subscription);
        subscription = new CompositeSubscription();
    }

    private Observable<FeatureSet> getFeatureSetObservable() {
        return features.getFeatureSet().observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Handle all changes on the received feature set {@link FeatureSet}
     */
    void onFeatureSet(FeatureSet featureSet) {
        // hasDexType treats a null feature or a null type list as lacking every type. Example:
        // types {CALIBRATION_STATUS} send the two battery commands and watch calibration. Types
        // {RIGHT_STATE_INFORMATION, CALIBRATION_STATUS} watch the left unit and calibration and
        // send no battery commands.
        BleFeature feature = featureSet.config.getBleFeature();

        if (!hasDexType(feature, BleFeature.DexType.RIGHT_STATE_INFORMATION)) {
            disableRightState();
        } else {
            observeLeftUnitConnected();
        }

        if (hasDexType(feature, BleFeature.DexType.CALIBRATION_STATUS)) {
            observeCalibrationStatus();
        }
    }

    private boolean hasDexType(BleFeature feature, BleFeature.DexType dexType) {
        return feature != null && feature.getDexTypes() != null && feature.getDexTypes().contains(dexType);
    }

    void disableRightState() {
        // Used when right state information is absent, so battery level is asked for through these
        // two commands instead.
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.batteryLevelSubscribe);
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.batteryLevelRead);
    }

    void observeLeftUnitConnected() {
        // CompositeSubscription.remove also unsubscribes the removed entry, so a new feature set
        // replaces this observer rather than stacking another one.
        if (leftUnitSubscription != null) {
            subscription.remove(leftUnitSubscription);
        }
        // Only TRUE values pass, and each one sends a stateInformationLeft request; FALSE and null
        // are ignored.
        leftUnitSubscription =
                DashBridge.INSTANCE.stateInfos.right.leftUnitConnected.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(result -> (result))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> requestLeftUnitEvent());
        subscription.add(leftUnitSubscription);
    }

    void requestLeftUnitEvent() {
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.stateInformationLeft);
    }

    void observeCalibrationStatus() {
        if (calibrationSubscription != null) {
            subscription.remove(calibrationSubscription);
        }
        // Every non-null status is checked afresh. The calibration section opens only when
        // status.running is true and isPropertyIsWatchedInFragment is false.
        calibrationSubscription = DashBridge.INSTANCE.calibrationState.status.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(status -> {
                    if (!DashBridge.INSTANCE.calibrationState.isPropertyIsWatchedInFragment() && status.running) {
                        navigation.onSectionShown("calibration");
                    }
                });
        subscription.add(calibrationSubscription);
    }
}

/*
 * Watches the Bluetooth enabled state and, each time it reports off, resets the app state and then
 * the bridge it was given. The caller owns the returned subscription; in ActivityPresenter it
 * lives from resume to pause.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.Resettable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

class BluetoothOffManager implements SubscriptionProvider {

    private final Resettable appState;
    private final Resettable dashBridge;

    BluetoothOffManager(Resettable appState, Resettable dashBridge) {
        this.appState = appState;
        this.dashBridge = dashBridge;
    }

    private Observable<Boolean> getBluetoothOffObservable() {

        // Nulls are dropped first, so only an explicit FALSE triggers a reset and a null state
        // does nothing.
        return BluetoothMonitor.instance
                .getEnabledObservable().observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(enabled -> enabled == Boolean.FALSE)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onBluetoothOff() {
        Timber.d("Bluetooth turned off");
        appState.reset();
        dashBridge.reset();
    }

    @Override
    public Subscription getSubscription() {

        return getBluetoothOffObservable()
                .subscribe(state -> onBluetoothOff());
    }
}

/*
 * Defines the contract between MainActivityPresenter and MainActivity. The presenter side adds no
 * methods of its own. The view side exposes service start-ups, the startup battery transition, a
 * dialog, the connected device and the lifecycle subscription.
 */
package com.rentenia.dash.app.activity;

import android.bluetooth.BluetoothDevice;

import com.rentenia.mvp.MvpContracts;

import rx.Subscription;

interface ActivityContracts {
    interface Presenter extends MvpContracts.Presenter {

    }

    interface View extends MvpContracts.View {

        void startPeripheralService();

        void startDbService();

        void startGpsService();

        void startGoogleApiService();

        void showBatteryTransition();

        BluetoothDevice getConnectedDevice();

        void showDialog();

        Subscription getLifecycleSubscription();
    }
}

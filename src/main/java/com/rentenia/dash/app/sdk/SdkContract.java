/*
 * Defines the two sides of the device-picker exchange: the view shows the privacy, list or
 * connecting screen, takes device events and replies to the caller, while the presenter receives
 * the user's selection, privacy acceptance, discard and the start signal.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.mvp.MvpContracts;

public interface SdkContract {
    interface SdkView extends MvpContracts.View {
        void showDeviceList();

        void showPrivacyStatement();

        void showConnecting(String deviceName);

        void sendCallerAndFinish();

        void onDeviceEvent(DeviceBinding event);
    }

    interface SdkPresenter extends MvpContracts.Presenter<SdkView> {
        void selectDevice(DashDevice device);

        void acceptPrivacy();

        void discardRequest();

        void start();
    }
}

/*
 * Defines the location step. Its view reports whether location is on and permitted, requests the
 * permission, opens settings, and toggles two precondition lines and the button. Its presenter
 * handles the button, close and skip actions. Both sides receive runtime permission results, so
 * the view can forward them to the presenter.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.mvp.MvpContracts;

public interface LocationContract {

    interface LocationView extends MvpContracts.View,
            PermissionUtils.OnRuntimePermissionResultListener {
        boolean isLocationEnabled();
        boolean isLocationPermissionGranted();

        void requestLocationPermission();
        void openLocationSettings();

        void showPrimaryPrecondition();
        void hidePrimaryPrecondition();

        void showSecondaryPrecondition();
        void hideSecondaryPrecondition();

        void hideButton();
    }

    interface LocationPresenter extends MvpContracts.Presenter<LocationView>,
            PermissionUtils.OnRuntimePermissionResultListener {
        void requestPermissionsIfNeeded();
        void onGetStarted();
        void onPermissionsSkipped();
    }
}

/*
 * Drives the onboarding location step: it decides whether to request the location permission or
 * open location settings, refreshes which preconditions the view marks as met, and moves on to the
 * next section. onStart stores the view and every other method reads it, so onStart has to run
 * first. Moving on happens after a granted permission result or a skip, and navigates only if the
 * router maps the locations section to some other screen.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.util.routing.ScreenRouter;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPresenter extends BasePresenter<LocationContract.LocationView> implements LocationContract.LocationPresenter {

    private final NavigationCallbacks navigationEngine;
    private final ScreenRouter screenResolver;
    private LocationContract.LocationView view;

    @Override
    public void onStart(LocationContract.LocationView view) {
        this.attachView((LocationContract.LocationView) view);
    }

    @Override
    public void onStop() {
    }

    public OnboardingPresenter(NavigationCallbacks navigationEngine, ScreenRouter screenResolver) {
        this.navigationEngine = navigationEngine;
        this.screenResolver = screenResolver;
    }

    public void attachView(LocationContract.LocationView view) {
        this.view = view;
    }

    @Override
    public void onGetStarted() {
        this.navigationEngine.onSectionShown("wizard lets get started");
    }

    @Override
    public void requestPermissionsIfNeeded() {
        // Permission is checked before the location service; settings open only when permission is
        // granted but location is off.
        if (!this.view.isLocationPermissionGranted()) {
            this.view.requestLocationPermission();
        } else if (!this.view.isLocationEnabled()) {
            this.view.openLocationSettings();
        }
    }

    @Override
    public void onRuntimePermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 171 is handled; a first result of 0, the platform's granted value,
        // moves on, while a denial or an empty result leaves the user on this step.
        if (requestCode == 171) {
            if (grantResults.length != 0 && grantResults[0] == 0) {
                this.navigateToLocations();
            }
        }
    }

    @Override
    public void onPermissionsSkipped() {
        this.navigateToLocations();
    }

    private final void navigateToLocations() {
        this.refreshPermissionViews();
        String destination = this.screenResolver.resolveScreen("wizard locations");
        // Only navigate when the resolver points to a different screen
        if (!Intrinsics.areEqual(destination, "wizard locations")) {
            this.navigationEngine.onSectionShown(destination);
        }
    }

    private final void refreshPermissionViews() {
        if (this.view.isLocationPermissionGranted()) {
            this.view.showPrimaryPrecondition();
        } else {
            this.view.hidePrimaryPrecondition();
        }

        if (this.view.isLocationEnabled()) {
            this.view.showSecondaryPrecondition();
        } else {
            this.view.hideSecondaryPrecondition();
        }

        if (this.view.isLocationEnabled()) {
            if (this.view.isLocationPermissionGranted()) {
                // The button is hidden only when both permission and location are on; nothing here
                // shows it again.
                this.view.hideButton();
            }
        }

    }
}

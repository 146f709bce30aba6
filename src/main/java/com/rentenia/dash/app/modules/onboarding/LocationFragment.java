/*
 * Shows the location step of the setup wizard and serves as the platform side for its presenter.
 * It answers whether location services are on and the permission is held, starts the permission
 * request, opens system location settings, and shows or hides two precondition lines. Button and
 * close clicks are wired in onStarted, each resume calls presenter.onPermissionsSkipped, and
 * permission results are forwarded to the presenter unchanged. createPresenter builds the
 * presenter from the context, locale, app settings and shared navigation manager.
 */
package com.rentenia.dash.app.modules.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.rentenia.dash.app.modules.startup.WizardFragment;
import com.rentenia.dash.app.modules.startup.WizardViews;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.routing.ScreenRouter;
import com.rentenia.dash.app.util.routing.WizardScreenRouter;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.dash.lib.util.LocationSettings;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.Locale;

public final class LocationFragment extends WizardFragment<LocationContract.LocationView>
        implements LocationContract.LocationView {

    private LocationContract.LocationPresenter presenter;

    /**
     * String resource ids reused by every show and hide call, so each precondition line keeps its
     * text and only the boolean passed with it changes.
     */
    private final int firstPreconditionText = R.string.startup_location_precondition_first;
    private final int secondPreconditionText = R.string.startup_location_precondition_second;


    /***
     * Accessors
     */

    @Override
    public boolean isLocationPermissionGranted() {
        Context ctx = getContext();

        // Both accessors need an attached context and throw NullPointerException when the fragment
        // is detached instead of returning false.
        if (ctx == null) {
            throw new NullPointerException();
        }

        return PermissionUtils.hasLocationPermission(ctx);
    }

    @Override
    public boolean isLocationEnabled() {
        Context ctx = getContext();

        if (ctx == null) {
            throw new NullPointerException();
        }

        return LocationSettings.isLocationEnabled(ctx);
    }


    /***
     * WizardFragment LocationView Implementation
     */

    @Override
    public void setupViews() {
        WizardViews wizardViews = getViews();
        wizardViews.setMainImage(R.drawable.location_permission);
        wizardViews.setHeadline(R.string.startup_location_title);
        // Both precondition lines start with their flag set to true; the show and hide methods
        // later change each line separately.
        wizardViews.setPrecondition1(firstPreconditionText, true);
        wizardViews.setPrecondition2(secondPreconditionText, true);
        wizardViews.setSubText(R.string.startup_location_subtitle);
        wizardViews.setPrimaryButtonText(R.string.startup_location_button_primary);
    }

    @Override
    protected BasePresenter<LocationContract.LocationView> createPresenter() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        Locale locale = LocaleMonitor.INSTANCE.getLocale();
        PrivacyStatementAckInformer informer = (PrivacyStatementAckInformer)
                AppState.APP_STATE.settings;

        ScreenRouter screenResolver = new WizardScreenRouter(context, locale, informer);
        NavigationCallbacks navigationCallbacks = (NavigationCallbacks) NavigationManager.INSTANCE;
        // The same instance is kept as the location presenter for clicks, resumes and permission
        // results, and returned as the base presenter the wizard fragment manages.
        presenter = new OnboardingPresenter(navigationCallbacks, screenResolver);
        return (OnboardingPresenter) presenter;
    }

    @Override
    protected void onStarted() {
        WizardViews wizardViews = getViews();
        // The button does not request the permission itself; the presenter decides through
        // requestPermissionsIfNeeded whether a request is made.
        wizardViews.getPrimaryButton().setOnClickListener((v) -> presenter.requestPermissionsIfNeeded());
        wizardViews.getCloseIcon().setOnClickListener((v) -> presenter.onGetStarted());
    }

    @Override
    protected void onResumed() {
        // Runs on every resume, which includes coming back from the system settings screen opened
        // by openLocationSettings.
        presenter.onPermissionsSkipped();
    }


    /***
     * WizardView LocationView Implementation
     */

    @Override
    public void requestLocationPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        // PermissionUtils takes an Activity here, so a detached fragment fails fast with
        // NullPointerException.
        PermissionUtils.requestLocationPermission(activity);
    }

    @Override
    public void openLocationSettings() {
        Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        Context context = getContext();
        // Unlike the accessors, a missing context makes this call do nothing instead of throwing.
        if (context != null) {
            context.startActivity(enableLocationIntent);
        }
    }

    @Override
    public void onRuntimePermissionRequestResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Results arrive at this view and are handed to the presenter unchanged, since both
        // implement the same listener interface.
        presenter.onRuntimePermissionRequestResult(
                requestCode,
                permissions,
                grantResults
        );
    }

    @Override
    public void hideButton() {
        // INVISIBLE keeps the button's layout space, so the other views do not shift when it
        // disappears.
        getViews().getPrimaryButton().setVisibility(View.INVISIBLE);
    }

    /**
     * first precondition
     */

    @Override
    public void showPrimaryPrecondition() {
        // Show and hide differ only in the boolean passed with the same text resource.
        getViews().setPrecondition1(firstPreconditionText, true);
    }

    @Override
    public void hidePrimaryPrecondition() {
        getViews().setPrecondition1(firstPreconditionText, false);
    }

    /**
     * second precondition
     */

    @Override
    public void showSecondaryPrecondition() {
        getViews().setPrecondition2(secondPreconditionText, true);
    }

    @Override
    public void hideSecondaryPrecondition() {
        getViews().setPrecondition2(secondPreconditionText, false);
    }
}

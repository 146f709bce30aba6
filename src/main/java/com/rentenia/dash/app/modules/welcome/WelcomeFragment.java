/*
 * Shows the first wizard screen with an image, a headline and two buttons but no close icon, and
 * forwards both buttons to a presenter. createPresenter gathers the presenter's dependencies from
 * shared singletons: the navigation manager and the bridge's command dispatcher. It also passes
 * two observables over app settings, one for whether persisted storage is fully loaded and one for
 * the last connected firmware version.
 */
package com.rentenia.dash.app.modules.welcome;

import com.rentenia.dash.app.modules.startup.WizardFragment;
import com.rentenia.dash.app.modules.startup.WizardViews;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import rx.Observable;

public final class WelcomeFragment extends WizardFragment<WelcomeContract.WelcomeView>
        implements WelcomeContract.WelcomeView {

    private WelcomeContract.WelcomePresenter presenter;


    /***
     * WizardFragment WelcomeView Implementation
     */

    @Override
    public void setupViews() {
        WizardViews wizardViews = getViews();
        // Unlike the other steps, no close listener is wired in onStarted, matching the hidden
        // icon.
        wizardViews.hideCloseIcon();
        wizardViews.setMainImage(R.drawable.dash_floating);
        wizardViews.setHeadline(R.string.startup_getstarted_title);
        wizardViews.setSecondaryButtonText(R.string.startup_getstarted_button_secondary);
        wizardViews.setPrimaryButtonText(R.string.startup_getstarted_button_primary);
    }

    @Override
    protected void onStarted() {
        WizardViews wizardViews = getViews();
        // Both lambdas read the presenter field at click time, so createPresenter must have run
        // before a click.
        wizardViews.getSecondaryButton().setOnClickListener((v) -> presenter.onDemoModeClicked());
        wizardViews.getPrimaryButton().setOnClickListener((v) -> presenter.onGetStartedClicked());
    }

    @Override
    protected BasePresenter<WelcomeContract.WelcomeView> createPresenter() {
        final NavigationCallbacks navigationEngine = (NavigationCallbacks) NavigationManager.INSTANCE;
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        // The presenter receives streams, not current values: it waits on the storage flag before
        // reading the firmware version, so values that are set later still reach it.
        final Observable<Boolean> secureStorageLoadedObservable = AppState.APP_STATE.
                settings.isPersistedStorageFullyLoaded.observe();
        final Observable<String> lastKnownFirmwareVersionObservable = AppState.APP_STATE.
                settings.lastConnectedFw.observe();
        presenter = new WelcomePresenterImpl(
                navigationEngine,
                eventManager,
                secureStorageLoadedObservable,
                lastKnownFirmwareVersionObservable
        );
        return (WelcomePresenterImpl) presenter;
    }
}

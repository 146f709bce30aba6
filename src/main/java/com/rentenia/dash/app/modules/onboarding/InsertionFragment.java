/*
 * Shows the insertion step of the setup wizard: a video, a headline and two buttons. Clicks and
 * lifecycle events go to a presenter that decides navigation. createPresenter builds that
 * presenter from the current context, locale, app settings and the shared navigation manager. It
 * keeps the presenter in a field so onStarted, onResumed and onPaused can reach it. Resuming
 * starts the video through presenter.showHelp, which calls back showInsertionHelp, and pausing
 * stops it the same way.
 */
package com.rentenia.dash.app.modules.onboarding;

import android.content.Context;

import com.rentenia.dash.app.modules.startup.WizardFragment;
import com.rentenia.dash.app.modules.startup.WizardViews;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.routing.ScreenRouter;
import com.rentenia.dash.app.util.routing.WizardScreenRouter;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.Locale;

public final class InsertionFragment extends WizardFragment<InsertionContract.InsertionView>
        implements InsertionContract.InsertionView {

    private final String videoUri;
    private InsertionContract.InsertionPresenter presenter;


    /***
     * Life Cycle
     */

    public InsertionFragment() {
        // Resource URI of the help video, fixed at construction and handed to the wizard video
        // player in setupViews.
        this.videoUri = "android.resource://com.rentenia.thedash.app/raw/2131689488";
    }


    /***
     * WizardFragment InsertionView Implementation
     */

    @Override
    public void setupViews() {
        WizardViews wizardViews = getViews();
        wizardViews.setVideoPath2(videoUri);
        wizardViews.setHeadline(R.string.startup_insertion_title);
        wizardViews.setSecondaryButtonText(R.string.startup_insertion_button_secondary_fallback);
        wizardViews.setPrimaryButtonText(R.string.startup_insertion_button_primary);
    }

    @Override
    protected void onStarted() {
        WizardViews wizardViews = getViews();
        // Each lambda reads the presenter field only when clicked, so createPresenter must have
        // assigned it before the first click.
        wizardViews.getCloseIcon().setOnClickListener((v) -> presenter.onCloseClicked());
        wizardViews.getSecondaryButton().setOnClickListener((v) -> presenter.onSecondaryClicked());
        wizardViews.getPrimaryButton().setOnClickListener((v) -> presenter.onPrimaryClicked());
    }

    @Override
    protected BasePresenter<InsertionContract.InsertionView> createPresenter() {
        Context context = getContext();
        // Without an attached context the router cannot be built, so this fails fast with a
        // NullPointerException.
        if (context == null) {
            throw new NullPointerException();
        }

        Locale locale = LocaleMonitor.INSTANCE.getLocale();
        // The shared settings object is cast to the acknowledgement informer the router takes; a
        // settings object of another type fails here with ClassCastException.
        PrivacyStatementAckInformer informer = (PrivacyStatementAckInformer)
                AppState.APP_STATE.settings;

        ScreenRouter screenResolver = new WizardScreenRouter(context, locale, informer);
        NavigationCallbacks navigationCallbacks = (NavigationCallbacks) NavigationManager.INSTANCE;
        // The same instance is kept as the insertion presenter for the click and lifecycle
        // handlers and returned as the base presenter the wizard fragment manages.
        presenter = new InsertionPresenterImpl(navigationCallbacks, screenResolver);
        return (InsertionPresenterImpl) presenter;
    }

    @Override
    protected void onResumed() {
        // Round-trips through the presenter, which calls showInsertionHelp back on this view to
        // start the video.
        presenter.showHelp();
    }

    @Override
    protected void onPaused() {
        // Stops the video while the fragment is paused, through the presenter and
        // hideInsertionHelp.
        presenter.hideHelp();
    }


    /***
     * InsertionView Implementation
     */

    @Override
    public void showInsertionHelp() {
        WizardViews wizardViews = getViews();
        wizardViews.getVideoPlayer().start();
    }

    @Override
    public void hideInsertionHelp() {
        WizardViews wizardViews = getViews();
        wizardViews.getVideoPlayer().stop();
    }
}

/*
 * Turns the insertion screen's clicks into navigation. Close shows the get-started section, the
 * secondary button changes to the user manual section, and the primary button asks the screen
 * router which step follows insertion. Show and hide help calls go straight back to the view
 * stored by onStart.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.util.routing.ScreenRouter;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

public final class InsertionPresenterImpl extends BasePresenter<InsertionContract.InsertionView>
        implements InsertionContract.InsertionPresenter {

    private final NavigationCallbacks navigationEngine;
    private final ScreenRouter screenResolver;

    /**
     * Assigned only by onStart, so showHelp and hideHelp need onStart to have run first or they
     * throw NullPointerException.
     */
    private InsertionContract.InsertionView view;

    public InsertionPresenterImpl(
            NavigationCallbacks navigationEngine,
            ScreenRouter screenResolver
    ) {
        this.navigationEngine = navigationEngine;
        this.screenResolver = screenResolver;
    }


    /***
     * BasePresenter Implementation
     */

    @Override
    public void onStart(InsertionContract.InsertionView view) {
        attachView((InsertionContract.InsertionView) view);
    }

    public void attachView(InsertionContract.InsertionView view) {
        this.view = view;
    }

    @Override
    public void onStop() {

    }


    /***
     * InsertionPresenter Implementation
     */

    @Override
    public void showHelp() {
        view.showInsertionHelp();
    }

    @Override
    public void hideHelp() {
        view.hideInsertionHelp();
    }

    @Override
    public void onCloseClicked() {
        navigationEngine.onSectionShown("wizard lets get started");
    }

    @Override
    public void onSecondaryClicked() {
        navigationEngine.onSectionChanged("user manual", 115003141509L);
    }

    @Override
    public void onPrimaryClicked() {
        // The next step is not fixed here: the router, built by the fragment with locale and
        // privacy acknowledgement state, maps the current step name to the one to show.
        String screenToShowNext = screenResolver.resolveScreen("wizard insertion");
        navigationEngine.onSectionShown(screenToShowNext);
    }
}

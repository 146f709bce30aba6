/*
 * Defines the welcome step: a view with no methods of its own and a presenter that handles
 * get-started and demo-mode clicks.
 */
package com.rentenia.dash.app.modules.welcome;

import com.rentenia.mvp.MvpContracts;

public interface WelcomeContract {

    interface WelcomeView extends MvpContracts.View {

    }

    interface WelcomePresenter extends MvpContracts.Presenter<WelcomeView> {

        void onGetStartedClicked();

        void onDemoModeClicked();
    }
}

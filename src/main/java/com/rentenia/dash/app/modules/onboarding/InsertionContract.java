/*
 * Pairs a view that only starts and stops help playback with a presenter that handles three button
 * clicks and shows or hides that help.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.mvp.MvpContracts;

public interface InsertionContract {

    interface InsertionView extends MvpContracts.View {
        void showInsertionHelp();
        void hideInsertionHelp();
    }

    interface InsertionPresenter extends MvpContracts.Presenter<InsertionView> {
        void onCloseClicked();
        void onSecondaryClicked();
        void onPrimaryClicked();
        void showHelp();
        void hideHelp();
    }
}

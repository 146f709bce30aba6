/*
 * Defines the two sides of an MVP pair. The view takes commands to switch between the no-profile
 * and enabled states, enable or disable buttons and level controls, and show or hide a warning.
 * The presenter receives the screen's clicks, toggle changes and level selections.
 */
package com.rentenia.dash.app.modules.sound.mimi;

import com.rentenia.mvp.MvpContracts;

public interface MimiConfigurationContract {

    interface MimiConfigurationView extends MvpContracts.View {
        void showHearingButtons();
        /**
         * Takes a string resource id, which the fragment passes straight to setText on the warning
         * label.
         */
        void showWarning(int warningLabelText);
        void showEnabledState(boolean profileEnabled, int level);
        void showProfileButtons();
        void hideHearingButtons();
        void disableLevelControls();
        void showNoProfileState();
        void hideWarning();
    }

    interface MimiConfigurationPresenter extends MvpContracts.Presenter<MimiConfigurationView> {

        void onViewProfileClicked();

        void onLevelSelected(int level);

        void onEnabledChanged(boolean enabledChanged);

        void onCreateProfileClicked();

        void onRefreshClicked();

        void onViewNoProfileClicked();
    }
}

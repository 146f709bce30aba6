/*
 * Defines the screen contract between a view and a presenter for configuring a tap feature. The
 * presenter takes user taps through its handlers and drives the view only through the View
 * commands, which come in enable/disable, show, and tick/untick pairs.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface MyTapConfigurationContract {

    /**
     * Each on/off state is a pair of no-argument methods rather than one boolean setter, so a
     * caller picks the matching method of a pair.
     */
    interface View extends MvpContracts.View {

        // layout
        void enableLayout();

        void disableLayout();

        void enableMyTapOptions();

        void disableMyTapOptions();

        // tap switch
        void setMyTapSwitchChecked();

        void setMyTapSwitchUnchecked();

        // options
        void showPlayPauseEntry();

        void showSkipSongEntry();

        void showGoogleNowEntry();

        void showExternalAssistantEntry();

        // ticks
        void tickPlayPauseSongEntry();

        void untickPlayPauseSongEntry();

        void tickSkipSongEntry();

        void untickSkipSongEntry();

        void tickGoogleNowEntry();

        void untickGoogleNowEntry();

        void tickExternalAssistantEntry();

        void untickExternalAssistantEntry();

        // external assistant entry
        void enableExternalAssistantEntry();

        void disableExternalAssistantEntry();

        void setupFooterForConfigurableMyTap();

        void setupFooterTextForSimpleMyTap();
    }

    interface Presenter extends MvpContracts.Presenter<MyTapConfigurationContract.View> {

        /**
         * The switch handler is the only one given the new checked state; the entry handlers take
         * no arguments.
         */
        void onMyTapSwitchTapped(boolean isChecked);

        void onPlayPauseSongTapped();

        void onSkipSongTapped();

        void onActivateGoogleNowTapped();

        void onExternalAssistantTapped();
    }
}

/*
 * Declares the head-gestures settings screen's MVP pair. The view shows section titles for
 * telephony, the internal music player and menu navigation, plus a 3D-menu switch. For each of
 * five gesture options it has three calls: one for availability, one for whether the option is
 * active, and one for a disabled state. The presenter has one tap handler per gesture option plus
 * one for the 3D menu.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface HeadGesturesContract {

    interface View extends MvpContracts.View {

        void showTelephonyTitle(boolean visible);

        void showInternalMusicPlayerTitle(boolean visible);

        void showMenuNavigationTitle(boolean visible);

        /**
         * The 3D menu has separate on/off and show/hide calls, so its switch value and its
         * visibility are set independently.
         */
        void set3DMenuOn();

        void set3DMenuOff();

        void show3DMenuFeature();

        void hide3DMenuFeature();

        void headShakeSkipSongAvailable(boolean visible);

        void setHeadShakeSkipSongActive(boolean active);

        void setHeadShakeSkipSongDisabled();

        void headNodShufflePlaylistAvailable(boolean visible);

        void setHeadNodShufflePlaylistActive(boolean active);

        void setHeadNodShufflePlaylistDisabled();

        void nodHeadAcceptCallAvailable(boolean visible);

        void setHeadNodAcceptCallActive(boolean active);

        void setHeadNodAcceptCallDisabled();

        void shakeHeadDeclineCallAvailable(boolean visible);

        void setHeadShakeDeclineCallActive(boolean active);

        void setHeadShakeDeclineCallDisabled();

        void headGestureMenuNavigationAvailable(boolean visible);

        void setHeadGestureMenuNavigationActive(boolean active);

        void setHeadGestureMenuNavigationDisabled();

        /**
         * Enables or disables the views from a single flag passed on a connection-state change.
         */
        void enableViewsOnConnectionStateChange(boolean enabled);

    }

    interface Presenter extends MvpContracts.Presenter<View> {

        void onHeadShakeSkipSongTapped();

        void onHeadNodShufflePlaylistTapped();

        void onHeadNodAcceptCallTapped();

        void onHeadShakeDeclineCallTapped();

        void onHeadGestureMenuNavigationTapped();

        void on3DMenuTapped();

    }

}

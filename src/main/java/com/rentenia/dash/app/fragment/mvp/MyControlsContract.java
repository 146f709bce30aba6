/*
 * Contract for the controls menu screen: the view shows entries at positions and tracks
 * connection; the presenter handles the taps.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface MyControlsContract {

    interface View extends MvpContracts.View {
        void onConnectionStateChange(boolean isConnected);

        /**
         * The position is the slot index the presenter assigns; entries that are not supported
         * take up no slot.
         */
        void showHeadGesturesEntry(int position);
        void showTouchControlsEntry(int position);
        void showRoutinesEntry(int position);
        void showMyTapEntry(int position);
        void showContextEngineEntry(int position);
    }

    interface Presenter extends MvpContracts.Presenter<MyControlsContract.View> {

        void onHeadGesturesTapped();
        void onTouchControlsTapped();
        void onRoutinesTyped();
        void onShortcutTapped();
        void onContextEngineTapped();

    }

}

/*
 * Contract between the 3D menu screen and its presenter: connection and switch-state updates, a
 * calibration route, and a switch-tap callback.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface Menu3DContract {

    interface View extends MvpContracts.View {
        void setConnected();

        void setDisconnected();

        void set3DMenuOn();
        void set3DMenuOff();
        void set3DMenuDisabled();

        void navigateToCalibration();
    }

    interface Presenter extends MvpContracts.Presenter<Menu3DContract.View> {
        void on3DMenuSwitchTapped();
    }

}

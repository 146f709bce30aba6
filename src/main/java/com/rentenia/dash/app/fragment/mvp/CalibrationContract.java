/*
 * Declares the calibration screen's MVP pair: the view renders a step and head-gesture feedback,
 * and the presenter receives the user's taps and the back key.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface CalibrationContract {

    interface View extends MvpContracts.View {

        /**
         * Takes one of CalibrationPresenter's START, RUNNING, FAIL or SUCCESS constants.
         */
        void updateStep(@CalibrationPresenter.CalibrationStep int step);

        void showHeadNod();

        void showHeadShake();

        void setCalibrationEnabled(boolean enabled);

    }

    interface Presenter extends MvpContracts.Presenter<View> {

        void onConfirmedOnStart();

        void onCancelledOnStart();

        void onCancelledOnRunning();

        void onCancelledOnFail();

        void onTappedHelpOnFail();

        void onTappedRetryOnFail();

        void onConfirmedOnSuccess();

        void onTappedRedoOnSuccess();

        void onBackKeyPressed();

    }

}

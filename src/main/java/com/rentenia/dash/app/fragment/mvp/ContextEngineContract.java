/*
 * Declares the context-engine screen's MVP pair: the view shows feature and connection state and
 * opens calibration, and the presenter handles two taps.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface ContextEngineContract {

    interface View extends MvpContracts.View {

        void setContextEngineActivated();

        void setContextEngineDeactivated();

        void setContextEngineDisabled();

        void setConnected();

        void setDisconnected();

        void navigateToCalibration();

    }

    interface Presenter extends MvpContracts.Presenter<View> {

        void onAutoTrackingTapped();

        void onFooterLinkTapped();

    }

}

/*
 * Pairs a presenter that receives share-switch taps, with the switch's current state, and a view
 * that shows the switch checked or unchecked.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

/**
 * Contract for the Analytics Settings Fragment
 */
public interface AnalyticsContract {

    interface View extends MvpContracts.View {

        void showSwitchChecked();

        void showSwitchUnchecked();

    }

    interface Presenter extends MvpContracts.Presenter<AnalyticsContract.View> {

        void onShareSwitchTapped(boolean currentState);

    }
}

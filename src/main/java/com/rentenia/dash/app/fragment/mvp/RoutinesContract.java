/*
 * Defines the contract between the routines screen and its presenter. The presenter receives taps
 * on the hourly and insertion options. It tells the view which option is active, when controls are
 * disabled during a write, and which rows and the time title are shown.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface RoutinesContract {

  interface View extends MvpContracts.View {

    void setTellTimeOnEveryHourActive();

    void setTellTimeOnEveryHourInactive();

    void setTellTimeOnEveryHourDisabled();

    void setTellTimeOnInsertionActive();

    void setOpen4dMenuOnInsertionActive();

    void setDoNothingOnInsertionActive();

    void setInsertionOptionsDisabled();

    void enableViewsOnConnectionStateChange(boolean isConnected);

    void hideTellTimeEveryHourRow();

    void showTellTimeEveryHourRow();

    void hideOpen4dMenuOnInsertionRow();

    void showOpen4dMenuOnInsertionRow();

    void hideTellTimeOnInsertionRow();

    void showTellTimeOnInsertionRow();

    void hideTimeTitle();

    void showTimeTitle();
  }

  interface Presenter extends MvpContracts.Presenter<View> {

    void onTellTimeOnInsertionTapped();

    void onOpen4dMenuOnInsertionTapped();

    void onDoNothingOnInsertionTapped();

    void onTellTimeEveryHourTapped();

  }

}

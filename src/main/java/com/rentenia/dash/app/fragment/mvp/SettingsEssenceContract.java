/*
 * Defines the contract between the device settings screen and its presenter. The presenter reacts
 * to taps on the Alexa, calibration, analytics, touch lock, LED feedback, units and disconnect
 * entries. It drives the view through paired show/hide and on/off setters.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;
import com.rentenia.dash.app.ui.affiliated.HomeView;

public interface SettingsEssenceContract {

  interface View extends MvpContracts.View, HomeView {

    void hideCalibrationFeature();
    void showCalibrationFeature();

    void hideDashNameFeature();
    void showDashNameFeature();

    void showAlexaFeature();
    void hideAlexaFeature();

    void showLedFeedbackFeature();
    void hideLedFeedbackFeature();

    void showTouchLockFeature();
    void hideTouchLockFeature();

    void setGoogleFitOn();
    void setGoogleFitOff();

    void setAnalyticsOn();
    void setAnalyticsOff();

    void setGpsOn();
    void setGpsOff();
    /**
     * Availability and on/off state have separate setters, so describing the GPS toggle takes one
     * call from each pair.
     */
    void setGpsAvailable();
    void setGpsNotAvailable();

    void setLedFeedbackOn();
    void setLedFeedbackOff();
    void setLedFeedbackEnabled();
    void setLedFeedbackDisabled();

    void setTouchLockOn();
    void setTouchLockOff();
    void setTouchLockEnabled();
    void setTouchLockDisabled();

    void setCalibrationEnabled();
    void setCalibrationDisabled();

    void setDashNameEnabled();
    void setDashNameDisabled();
    /**
     * Besides enabled and disabled, the dash name entry has a third, read-only state.
     */
    void setDashNameReadOnly();

    void setDashName(String name);

    void setAlexaOn();
    void setAlexaOff();
    void setAlexaSignedOut();

    void setUnitsEntry(String setting);

    void hideDisconnectButton();

    void showDisconnectButton();

    /**
     * Lets the presenter build display text from string resources through the view, with or
     * without format arguments.
     */
    String getString(int resId, Object... args);

    String getString(int resId);
  }

  interface Presenter extends MvpContracts.Presenter<View> {

    void onAlexaTapped();

    void onCalibrationEntryTapped();

    void onAnalyticsEntryTapped();

    void onTouchLockEntryTapped();

    void onLedFeedbackTapped();

    void onUnitsEntryTapped();

    void disconnectFromAppTapped();

  }

}

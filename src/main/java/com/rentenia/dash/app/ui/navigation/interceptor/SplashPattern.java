/*
 * Defines an interceptor pattern for leaving "splash" that redirects to "wizard lets get started"
 * with a DISPLAY_SECTION action once data is ready and the firmware version is not a supported
 * up-to-date one.
 */
package com.rentenia.dash.app.ui.navigation.interceptor;

import com.rentenia.dash.app.state.fw.FirmwareVersion;
import com.rentenia.dash.app.ui.navigation.NavigationManager;

import rx.Observable;

public class SplashPattern extends NavigationInterceptorPattern {

    public SplashPattern(final Observable<Boolean> dataReadyObservable,
                         final Observable<String> firmwareVersionObservable) {
        super(new PatternBuilder()
                .setInterest(0)
                .setFromSection("splash")
                // Once data is ready, takes the first check of whether the firmware is not a supported up-to-date one.
                .setCondition(
                        dataReadyObservable
                                .filter(isDataReady -> Boolean.TRUE == isDataReady)
                                .flatMap(isDataReady -> firmwareVersionObservable)
                                .map(firmwareVersion -> !new FirmwareVersion(firmwareVersion).isSupportedUpToDateFirmware())
                                .take(1))
                .setAction(NavigationManager.Action.DISPLAY_SECTION));
    }

    /**
     * Read once by the superclass constructor to become newToSection, which is why it returns a
     * constant.
     */
    @Override
    public String a() {
        return "wizard lets get started";
    }
}

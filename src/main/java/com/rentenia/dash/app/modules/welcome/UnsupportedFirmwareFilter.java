/*
 * Rx predicate that maps a firmware version string to true when FirmwareVersion reports it is not
 * a supported up-to-date version, so a filter lets only such versions through.
 */
package com.rentenia.dash.app.modules.welcome;

import com.rentenia.dash.app.state.fw.FirmwareVersion;

import rx.functions.Func1;

final class UnsupportedFirmwareFilter<T, R> implements Func1 {
    public static final UnsupportedFirmwareFilter INSTANCE = new UnsupportedFirmwareFilter();

    @Override
    public Object call(Object t) {
        return Boolean.valueOf(this.isUnsupportedFirmware((String) t));
    }

    public final boolean isUnsupportedFirmware(String it) {
        return !(new FirmwareVersion(it)).isSupportedUpToDateFirmware();
    }
}

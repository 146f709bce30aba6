/*
 * Source of the newest known firmware info, with a cache it can clear.
 */
package com.rentenia.dash.app.state.fw;

import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;

import rx.Observable;

public interface LatestFirmwareProvider {

    Observable<FirmwareInfo> fetchLatestFirmware();

    void resetCache();
}

package com.rentenia.dash.app.push.bosUpdate;

import com.rentenia.dash.app.state.AppState;

import d.c.g;
import d.f_2;

/**
 * Ignores its Boolean input. It only switches from the loaded flag to the stored lastConnectedFw
 * value.
 */
final class LastConnectedFirmwareQuery<T, R> implements g {
    public static final LastConnectedFirmwareQuery instance = new LastConnectedFirmwareQuery<>();

    LastConnectedFirmwareQuery() {
    }

    @Override
    public Object call(Object t) {
        return fetchLastConnectedFw((Boolean) t);
    }

    public final f_2<String> fetchLastConnectedFw(Boolean means) {
        return AppState.APP_STATE.settings.lastConnectedFw.b();
    }
}

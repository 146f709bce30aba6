/*
 * Rx mapping function used in flatMap that ignores its input value and returns the observable of
 * the last connected firmware string from app settings.
 */
package com.rentenia.dash.app.push.bosUpdate;

import com.rentenia.dash.app.state.AppState;

import rx.functions.Func1;
import rx.Observable;

final class LastConnectedFirmwareQuery<T, R> implements Func1 {
    public static final LastConnectedFirmwareQuery instance = new LastConnectedFirmwareQuery<>();

    LastConnectedFirmwareQuery() {
    }

    @Override
    public Object call(Object t) {
        return fetchLastConnectedFw((Boolean) t);
    }

    public final Observable<String> fetchLastConnectedFw(Boolean means) {
        return AppState.APP_STATE.settings.lastConnectedFw.observe();
    }
}

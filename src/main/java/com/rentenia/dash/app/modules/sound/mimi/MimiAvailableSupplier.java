/*
 * Provides a shared Func0 for Observable.defer that builds an Observable emitting once whether the
 * Mimi SDK client reports itself supported, checked when call runs.
 */
package com.rentenia.dash.app.modules.sound.mimi;

import com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient;

import rx.Observable;
import rx.functions.Func0;

final class MimiAvailableSupplier<R> implements Func0 {
    public static final MimiAvailableSupplier INSTANCE = new MimiAvailableSupplier();

    public Object call() {
        return this.createAvailability();
    }

    public final Observable<Boolean> createAvailability() {
        Observable<Boolean> now = Observable.just(MimiSDKClient.INSTANCE.isSupported());
        return now;
    }
}

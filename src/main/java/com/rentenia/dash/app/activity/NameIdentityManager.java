/*
 * Re-runs the shared identity check on the main thread each time the stored name emits. The value
 * is ignored because subscribeIdentity reads both name and email itself.
 */
package com.rentenia.dash.app.activity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

class NameIdentityManager extends IdentityManager {

    @Override
    public Subscription getSubscription() {

        return getNameObservable().subscribe(nameChanged -> subscribeIdentity());
    }

    private Observable<String> getNameObservable() {

        return APP_STATE.settings.name.observe()
                .observeOn(AndroidSchedulers.mainThread());
    }
}

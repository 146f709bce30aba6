/*
 * Re-runs the shared identity check on the main thread each time the stored email emits. The
 * emitted value is ignored because subscribeIdentity reads name and email afresh.
 */
package com.rentenia.dash.app.activity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

public class EmailIdentityManager extends IdentityManager {

    @Override
    public Subscription getSubscription() {

        return getEmailObservable().subscribe(identityChanged -> subscribeIdentity());
    }

    private Observable<String> getEmailObservable() {

        return APP_STATE.settings.email.observe()
                .observeOn(AndroidSchedulers.mainThread());
    }
}

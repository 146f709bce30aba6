/*
 * Turns a stream of integer lifecycle codes from 0 to 6 into calls on overridable hooks. A host
 * attaches it through subscribe, and code 6 releases the subscription before onDestroy runs.
 */
package com.rentenia.mvp;

import rx.Observable;
import rx.Subscription;

public abstract class LifecycleCallbacks {

    private Subscription subscription;

    /**
     * A code outside 0 to 6 matches no case and is ignored.
     */
    final void subscribe(Observable<Integer> observable) {
        subscription = observable.subscribe((event) -> {
            switch (event) {
                case 0:
                    onCreate();
                    break;
                case 1:
                    onStart();
                    break;
                case 2:
                    onRestart();
                    break;
                case 3:
                    onResume();
                    break;
                case 4:
                    onPause();
                    break;
                case 5:
                    onStop();
                    break;
                case 6:
                    // Unsubscribing first means that no code after 6 reaches this object, even if
                    // the source keeps emitting.
                    releaseSubscription();
                    onDestroy();
                    break;
            }
        });
    }

    /**
     * Does nothing if there is no subscription or if it is already closed.
     */
    private void releaseSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected void onCreate() {
        // Do nothing
    }

    protected void onResume() {
        // Do nothing
    }

    protected void onPause() {
        // Do nothing
    }

    protected void onDestroy() {
        // Do nothing
    }

    protected void onStart() {
        // Do nothing
    }

    protected void onRestart() {
        // Do nothing
    }

    protected void onStop() {
        // Do nothing
    }
}

package com.rentenia.mvp;

import rx.Observable;

/**
 * Base for delegates that follow a PresenterFragment's lifecycle, attached with
 * PresenterFragment.attachLifecycleDelegate. Subclasses override only the hooks they need.
 */
public abstract class LifecycleObserver {

    /**
     * The codes are PresenterFragment's: 3 resume, 4 pause; the others have no hook here. The
     * fragment completes the observable when it is destroyed, which ends this subscription.
     */
    final void subscribe(Observable<Integer> observable) {
        observable.subscribe((event) -> {
            switch (event) {
                case 3:
                    onFragmentResumed();
                    break;
                case 4:
                    onFragmentPaused();
                    break;
            }
        });
    }

    protected void onFragmentResumed() {
        // Do nothing
    }

    protected void onFragmentPaused() {
        // Do nothing
    }
}

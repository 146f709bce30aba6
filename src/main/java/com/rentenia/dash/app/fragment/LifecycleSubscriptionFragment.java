package com.rentenia.dash.app.fragment;

import android.support.v4.app.Fragment;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * A {@link Fragment} that uses subscriptions together with its lifecycle
 * callbacks to automatically remove contained subscriptions.
 */
public abstract class LifecycleSubscriptionFragment extends Fragment {

    /**
     * Each field is created lazily on first registration and set back to null after it is
     * unsubscribed, so a fragment that never registers anything allocates nothing.
     */
    private CompositeSubscription unsubscribeOnDestroy;
    private CompositeSubscription unsubscribeOnDestroyView;
    private CompositeSubscription unsubscribeOnPause;

    /**
     * Add a subscription to the internal collection of subscriptions that should get removed
     * when the fragment is destroyed.
     *
     * @param subscription the returned {@link Subscription} resulting from any Rx binding
     */
    protected final void unsubscribeOnDestroy(Subscription subscription) {
        if (unsubscribeOnDestroy == null)
            unsubscribeOnDestroy = new CompositeSubscription();

        // Subscriptions added here outlive pause and view destruction; they are released only in
        // onDestroy.
        unsubscribeOnDestroy.add(subscription);
    }

    /**
     * Add a subscription to the internal collection of subscriptions that should get removed
     * when the fragment's view is destroyed.
     *
     * @param subscription the {@link Subscription} returned from any Rx binding
     */
    protected final void unsubscribeOnViewDestroyed(Subscription subscription) {
        if (unsubscribeOnDestroyView == null)
            unsubscribeOnDestroyView = new CompositeSubscription();

        // Anything tied to views belongs here, because it is released in onDestroyView while the
        // fragment itself may still be reused.
        unsubscribeOnDestroyView.add(subscription);
    }

    /**
     * Add a subscription to the internal collection of subscriptions that should get removed
     * when the fragment is paused.
     *
     * @param subscription the {@link Subscription} returned from any Rx binding
     */
    protected final void unsubscribeOnPause(Subscription subscription) {
        if (unsubscribeOnPause == null)
            unsubscribeOnPause = new CompositeSubscription();

        unsubscribeOnPause.add(subscription);
    }

    /**
     * Add all subscriptions that were generated from any Rx binding methods performed on that
     * particular {@link Fragment}. When {@link Fragment#onPause()} gets called, all these
     * subscriptions will automatically get unsubscribed. Null entries are skipped.
     *
     * @param subscriptions {@link Subscription} varargs returned by Rx binding
     */
    protected final void unsubscribeOnPause(Subscription... subscriptions) {
        // Only null elements are skipped; passing a null array itself throws NullPointerException
        // in this loop.
        for (Subscription subscription : subscriptions) {
            if (subscription != null)
                unsubscribeOnPause(subscription);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (unsubscribeOnPause != null) {
            unsubscribeOnPause.unsubscribe();
            // Clearing the field makes the next registration after resume create a new instance
            // instead of adding to the one already unsubscribed.
            unsubscribeOnPause = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unsubscribeOnDestroyView != null) {
            unsubscribeOnDestroyView.unsubscribe();
            // Same reset as in onPause, so a recreated view gets its own fresh set of
            // subscriptions.
            unsubscribeOnDestroyView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unsubscribeOnDestroy != null) {
            unsubscribeOnDestroy.unsubscribe();
            unsubscribeOnDestroy = null;
        }
    }
}

package com.rentenia.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters. Subscriptions made while a view is attached are collected here, so the
 * host can release them all at once with cleanupSubscriptions when the view goes away.
 */
public abstract class BasePresenter<V extends MvpContracts.View> implements MvpContracts.Presenter<V> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected final void addSubscriptions(Subscription... newSubscriptions) {
        subscriptions.addAll(newSubscriptions);
    }

    /**
     * Unsubscribes everything added so far. The presenter stays usable, so a later onStart can
     * add new subscriptions.
     */
    public final void cleanupSubscriptions() {
        subscriptions.clear();
    }
}

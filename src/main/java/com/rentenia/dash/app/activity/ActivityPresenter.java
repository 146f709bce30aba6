/*
 * Ties MainActivity's resume and pause to Bluetooth-related subscriptions and to lifecycle
 * tracking. Each resume builds a fresh ConnectionStateManager and a new composite that holds both
 * its subscription and the injected provider's subscription. Each pause asks for discovery to
 * stop, releases that manager and unsubscribes the composite, so no connection-state handling runs
 * while paused. Destroy tears down the static startup transition state.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.app.analytics.util.MainActivityLifecycleTracker;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.LifecycleCallbacks;

import rx.subscriptions.CompositeSubscription;

class ActivityPresenter extends LifecycleCallbacks {

    private final ActivityHost host;
    private final MainActivityLifecycleTracker tracker;
    private SubscriptionProvider subscriptionProvider;

    private CompositeSubscription subscription;
    private ReleasableManager releaseManager;

    ActivityPresenter(ActivityHost host, SubscriptionProvider subscriptionProvider, MainActivityLifecycleTracker tracker) {
        this.host = host;
        this.releaseManager = new ConnectionStateManager(host);
        this.subscriptionProvider = subscriptionProvider;
        this.tracker = tracker;
    }

    @Override
    protected void onCreate() {
        tracker.onActivityCreated();
    }

    @Override
    protected void onResume() {

        // Recreated on every resume to pair with the release done in onPause.
        releaseManager = new ConnectionStateManager(host);
        subscription = new CompositeSubscription();
        subscription.addAll(
                subscriptionProvider.getSubscription(),
                releaseManager.getSubscription());
        tracker.onActivityResumed();
    }

    @Override
    protected void onPause() {

        // Discovery is asked to stop before the connection-state handling that could start it
        // again is torn down.
        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.STOP_DISCOVERY));
        releaseManager(releaseManager);
        RxUtils.unsubscribeAll(subscription);
    }

    @Override
    protected void onDestroy() {
        tracker.onActivityDestroyed();

        // The transition and the battery indicator live in static fields. They are cleared here so
        // that nothing keeps a reference to this destroyed activity's views.
        if (TransitionAnimations.dashesTransition != null) {
            TransitionAnimations.dashesTransition.finish();
            TransitionAnimations.dashesTransition = null;
        }

        TransitionAnimations.batteryIndicatorProvider.setIndicator(null);
    }

    private void releaseManager(ReleasableManager manager) {
        if (manager != null) {
            manager.release();
        }
    }
}

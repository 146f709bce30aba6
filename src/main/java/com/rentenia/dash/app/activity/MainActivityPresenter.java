/*
 * Drives MainActivity once it starts. Attaching the view shows the startup battery transition,
 * starts the peripheral, GPS and database services, shows a dialog when a tag is set, and
 * subscribes every manager the Builder collected. It also starts the Google API service whenever
 * Google Fit is enabled and that service is not connected. Once persisted storage has loaded, it
 * requests the view's lifecycle subscription. Stopping releases only the managers that implement
 * ReleasableManager.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.app.AppConstants;
import com.rentenia.dash.app.goo.GoogleApiService;
import com.rentenia.dash.lib.dash.bridge.UserProfile;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

class MainActivityPresenter extends BasePresenter implements ActivityContracts.Presenter {

    /**
     * The Builder fixes this order: auto-reconnector, feature state, name identity, email
     * identity, welcome ticket. attachView subscribes them in that order.
     */
    private final SubscriptionProvider[] providers;
    private final UserProfile userProfile;

    /**
     * Set in attachView and read later by the storage and Google Fit callbacks, which rely on a
     * view already being attached.
     */
    private ActivityContracts.View view;

    @Override
    public void onStart(MvpContracts.View view) {
        // The cast throws ClassCastException if the started view is not an ActivityContracts.View.
        attachView((ActivityContracts.View) view);
    }

    @Override
    public void onStop() {

        // Providers that are not ReleasableManager, such as the identity and welcome-ticket
        // managers, are not touched here.
        for (SubscriptionProvider provider : providers) {

            if (provider instanceof ReleasableManager) {
                releaseManager((ReleasableManager) provider);
            }
        }
    }

    /**
     * Private, so instances come only from Builder.build, which checks the managers first.
     */
    private MainActivityPresenter(UserProfile userProfile, SubscriptionProvider... managers) {
        this.userProfile = userProfile;
        this.providers = managers;
    }

    public void attachView(ActivityContracts.View view) {
        // Stored before anything else because the subscriptions made below call back into the
        // view.
        this.view = view;

        noop();
        view.showBatteryTransition();
        view.startPeripheralService();
        view.startGpsService();
        view.startDbService();

        showDialogIfNeeded(view);

        // Both presenter-level subscriptions are created and handed to addSubscriptions before any
        // manager is subscribed.
        addSubscriptions(observeStorageLoaded(), observeGoogleFit());

        for (SubscriptionProvider manager : providers) {

            addSubscriptions(manager.getSubscription());
        }
    }

    /**
     * Example: if storage reports FALSE and then TRUE, only the TRUE passes and take(1) completes
     * the stream. The view's lifecycle subscription is therefore requested once per attach.
     */
    private Subscription observeStorageLoaded() {

        // subscribe to the lifecycle once the persisted storage is fully loaded
        return APP_STATE.settings.isPersistedStorageFullyLoaded.observe()
                .filter(aBoolean -> aBoolean == Boolean.TRUE)
                .take(1)
                .compose(RxUtils.subscribeMainObserveMain())
                .subscribe(aBoolean -> addSubscriptions(view.getLifecycleSubscription()));
    }

    private void noop() {
        // nop
    }

    private void releaseManager(ReleasableManager manager) {
        if (manager != null) {
            manager.release();
        }
    }

    private void showDialogIfNeeded(ActivityContracts.View view) {
        if (AppConstants.tag != null) {
            view.showDialog();
        }
    }

    private Subscription observeGoogleFit() {
        return getGoogleFitObservable().subscribe(aBoolean -> connectGoogleApi());
    }

    private Observable<Boolean> getGoogleFitObservable() {
        // Each TRUE passes only while APP_STATE says GoogleApiService is not connected. For
        // example, switching Fit off and on while the service runs starts nothing, but switching
        // it on while disconnected starts the service again.
        return userProfile.getGoogleFitEnabledProperty().observe()
                .filter(enabled -> enabled == Boolean.TRUE && !APP_STATE.isServiceConnected(GoogleApiService.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void connectGoogleApi() {
        view.startGoogleApiService();
    }

    /**
     * Collects the five managers and the user profile; build refuses to create a presenter unless
     * every manager is set.
     */
    static class Builder {

        private SubscriptionProvider autoReconnector;
        private SubscriptionProvider featureStateManager;
        private SubscriptionProvider nameIdentityManager;
        private SubscriptionProvider emailIdentityManager;
        private SubscriptionProvider welcomeTicketManager;
        private UserProfile userProfile;

        Builder autoReconnector(AutoReconnector manager) {
            this.autoReconnector = manager;
            return this;
        }

        Builder featureStateManager(FeatureStateManager manager) {
            this.featureStateManager = manager;
            return this;
        }

        Builder nameIdentityManager(NameIdentityManager manager) {
            this.nameIdentityManager = manager;
            return this;
        }

        Builder emailIdentityManager(EmailIdentityManager manager) {
            this.emailIdentityManager = manager;
            return this;
        }

        Builder userProfile(UserProfile userProfile) {
            this.userProfile = userProfile;
            return this;
        }

        Builder welcomeTicketManager(WelcomeTicketManager manager) {
            this.welcomeTicketManager = manager;
            return this;
        }

        MainActivityPresenter build() {
            if (!isInitialized(autoReconnector)
                    || !isInitialized(featureStateManager)
                    || !isInitialized(nameIdentityManager)
                    || !isInitialized(emailIdentityManager)
                    || !isInitialized(welcomeTicketManager)) {

                throw new IllegalArgumentException("Not all managers initialized!");
            }

            // The array goes to the varargs constructor as is, and its order becomes the subscribe
            // order.
            return new MainActivityPresenter(userProfile, new SubscriptionProvider[]{
                    autoReconnector, featureStateManager, nameIdentityManager, emailIdentityManager, welcomeTicketManager
            });
        }

        private static boolean isInitialized(SubscriptionProvider manager) {
            return manager != null;
        }
    }
}

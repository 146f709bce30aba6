/*
 * Hosts the fragment container and serves as the view for MainActivityPresenter. The constructor
 * binds an ActivityPresenter for resume and pause work, while createPresenter assembles the
 * managers that the presenter subscribes when the view attaches. Incoming intents, both at
 * creation and on reuse, are checked for tracking extras, a navigate-to-root flag and Alexa
 * web-login results. Back presses and permission results go to the current fragment first, and
 * navigation state is saved with the instance state.
 */
package com.rentenia.dash.app.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentenia.dash.app.AppConstants;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.TrackingBundleExtrasHandler;
import com.rentenia.dash.app.analytics.util.MainActivityLifecycleTracker;
import com.rentenia.dash.app.goo.GoogleApiService;
import com.rentenia.dash.app.gps.GpsService;
import com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.app.util.validation.WelcomeEmailSender;
import com.rentenia.dash.app.util.validation.ZendeskRequestService;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.PeripheralService;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.data.essencehistory.DbService;
import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.PendingIntentFactory.AlexaPendingIntents;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpActivity;
import com.rentenia.thedash.app.R;

import rx.Subscription;
import timber.log.Timber;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

public class MainActivity extends MvpActivity<ActivityContracts.View> implements ActivityHost, ActivityContracts.View {

    /**
     * Keys for the extras written by createIntent and read by the intent handlers below.
     */
    private static final String INTENT_EXTRA_TRACK_OPEN_EXTRAS = "intent_extra_track_open_extras";
    private static final String INTENT_EXTRA_NAVIGATE_TO_ROOT = "intent_extra_navigate_to_root";

    private Bundle savedState;

    /**
     * A false navigateToRoot still writes the extra; handleNavigateToRoot treats it the same as an
     * absent one.
     */
    public static Intent createIntent(Context context, Bundle intentExtras, boolean navigateToRoot) {
        return new Intent(context, MainActivity.class).putExtra(INTENT_EXTRA_TRACK_OPEN_EXTRAS, intentExtras)
                .putExtra(INTENT_EXTRA_NAVIGATE_TO_ROOT, navigateToRoot);
    }

    public MainActivity() {
        super();
        // Bound in the constructor, before any lifecycle callback runs. The BluetoothOffManager it
        // receives resets APP_STATE and the bridge whenever Bluetooth turns off.
        bindLifecycle(
                new ActivityPresenter(this,
                        new BluetoothOffManager(APP_STATE, DashBridge.INSTANCE),
                        new MainActivityLifecycleTracker(DashBridge.INSTANCE.externalAssistantState)));
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        setContentView(R.layout.main_activity);
        handleTrackingIntent(getIntent());
        handleNavigateToRoot(getIntent());
        handleAlexaLoginIntent(getIntent());
        // The Mimi setup runs only on creation; onNewIntent does not repeat it.
        initMimiSdk();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives new intents here, and the same three intent handlers run on
        // each one.
        handleTrackingIntent(intent);
        handleNavigateToRoot(intent);
        handleAlexaLoginIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Navigation state is stored under the key "navigation state".
        outState.putBundle("navigation state", NavigationManager.INSTANCE.getState());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the fragment currently in R.id.fragment_container is asked. If it does not
        // implement the listener, the result is logged as an error and dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof PermissionUtils.OnRuntimePermissionResultListener) {
            ((PermissionUtils.OnRuntimePermissionResultListener) fragment).onRuntimePermissionRequestResult(requestCode, permissions, grantResults);
        } else {
            Timber.e("current fragment has no runtime permission callback method");
        }
    }

    @Override
    public void onDestroyed() {
        // dispatch receives this activity before the superclass teardown runs.
        DashApplication.dispatch(this);
        super.onDestroyed();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment gets the first chance: a true from handleBackKey consumes the press,
        // otherwise NavigationManager dismisses. The superclass back behaviour is never invoked.
        if (fragment instanceof BackKeyHandler && ((BackKeyHandler) fragment).handleBackKey()) {
            return;
        }
        NavigationManager.INSTANCE.onDismiss();
    }

    @Override
    public void startPeripheralService() {
        // Calling startService again while the service runs delivers another onStartCommand to the
        // same instance rather than creating a second one.
        startService(new Intent(MainActivity.this, PeripheralService.class));
    }

    @Override
    public void startDbService() {
        startService(new Intent(MainActivity.this, DbService.class));
    }

    @Override
    public void startGpsService() {
        startService(new Intent(MainActivity.this, GpsService.class));
    }

    @Override
    public void startGoogleApiService() {
        startService(new Intent(MainActivity.this, GoogleApiService.class));
    }


    @Override
    public void showBatteryTransition() {
        // show battery status in startup transition
        TransitionAnimations.batteryIndicatorProvider.setIndicator((DashBatteryIndicator) findViewById(R.id.transition_dashes));

        // pass the content view offset to the transition once it is laid out
        final View content = findViewById(android.R.id.content);
        ViewTreeObserver viewTreeObserver = content.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first callback, so the offset is measured once
                // per showBatteryTransition call rather than on every later layout pass.
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int[] viewLocation = new int[2];
                // Fills viewLocation with the content view's x and y in window coordinates. For
                // example, anything drawn above the content shows up as a positive y.
                content.getLocationInWindow(viewLocation);

                TransitionAnimations.contentOffsetProvider.setOffset(viewLocation[0],
                        viewLocation[1]);
            }
        });
    }

    @Override
    public BluetoothDevice getConnectedDevice() {

        // Expects a stored last-connected address in valid form. BluetoothAdapter.getRemoteDevice
        // throws IllegalArgumentException for anything else, including null.
        return BluetoothHelper.getBluetoothAdapter(MainActivity.this)
                .getRemoteDevice(APP_STATE.settings.lastConnectedDeviceAddress.get());
    }

    @Override
    public void showDialog() {
        // MainActivityPresenter calls this only when AppConstants.tag is non-null, and that tag is
        // passed on together with this activity.
        b.b.a.b_2.a(this, AppConstants.tag);
    }

    @Override
    public Subscription getLifecycleSubscription() {
        // Returns the navigation subscription bound to this activity. The presenter asks for it
        // only after persisted storage has loaded.
        return NavigationManager.INSTANCE.subscribe(MainActivity.this);
    }

    @Override
    protected BasePresenter<ActivityContracts.View> createPresenter() {
        // All five managers must be set or build throws IllegalArgumentException. The call order
        // here does not matter, because build fixes the subscription order itself.
        return new MainActivityPresenter.Builder()
                .featureStateManager(new FeatureStateManager(APP_STATE.features, NavigationManager.INSTANCE))
                .autoReconnector(new AutoReconnector(this))
                .emailIdentityManager(new EmailIdentityManager())
                .nameIdentityManager(new NameIdentityManager())
                .welcomeTicketManager(new WelcomeTicketManager(APP_STATE.settings.isPersistedStorageFullyLoaded.observe(),
                        APP_STATE.settings.isWelcomeRegistrationPending(),
                        NetworkClient.networkConnectedObservable.observe(),
                        APP_STATE.settings.email.observe(),
                        new ZendeskRequestService(),
                        new WelcomeEmailSender(APP_STATE.settings)))
                .userProfile(APP_STATE.settings)
                .build();
    }

    private void handleTrackingIntent(Intent intent) {
        // getBundleExtra yields null when the intent carries no tracking extras, and that null is
        // passed on as is.
        TrackingBundleExtrasHandler.INSTANCE.handleTrackingExtras(intent.getBundleExtra(INTENT_EXTRA_TRACK_OPEN_EXTRAS));
    }

    private void handleNavigateToRoot(Intent intent) {
        // The extra defaults to false, so only an explicit true jumps to the "home" section.
        if (intent != null && intent.getBooleanExtra(INTENT_EXTRA_NAVIGATE_TO_ROOT, false)) {
            NavigationManager.INSTANCE.showSectionWithLookup("home");
        }
    }

    private void handleAlexaLoginIntent(Intent intent) {
        Context context = getApplicationContext();

        // Success is checked first. An intent that matches neither pending intent leaves the Alexa
        // state untouched.
        if (AlexaPendingIntents.COMPANION.matchesLoginSuccess(context, intent)) {
            Timber.d("MainActivity started from successful Alexa web login");
            APP_STATE.alexaManager.onWebLoginSuccess();
        } else if (AlexaPendingIntents.COMPANION.matchesLoginCancel(context, intent)) {
            Timber.d("MainActivity started from cancel Alexa web login");
            APP_STATE.alexaManager.onWebLoginCancelled();
        }
    }

    private void initMimiSdk() {
        // Hands the Mimi client the bridge's event manager, Mimi configuration, connection state
        // and touch-lock setting, plus the app's feature set.
        MimiSDKClient.INSTANCE.setup(
                this,
                DashBridge.INSTANCE.eventManager,
                DashBridge.INSTANCE.mimiConfigurationState,
                DashBridge.INSTANCE.connectionState,
                APP_STATE.features.getFeatureSet(),
                DashBridge.INSTANCE.userSettingsState.touchLockEnabled
        );
    }
}

/*
 * Application entry point that, in the main process only, sets up logging, the library
 * initializer, app-state lifecycle tracking, connectivity broadcasts, analytics and push
 * registration. The static registrar defaults to a no-op and also receives any object passed to
 * dispatch. One MixpanelBackend instance is shared by analytics and push. Analytics starts only
 * after persisted settings finish loading, while push registers at once if a token already exists.
 */
package com.rentenia.dash.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;

import com.rentenia.dash.app.analytics.AnalyticsBackend;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.mixpanel.MixpanelBackend;
import com.rentenia.dash.app.push.PushBackend;
import com.rentenia.dash.app.push.PushTokenRegistry;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.lib.LibInitializer;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.LogcatTree;
import com.rentenia.dash.lib.util.RxUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

public class DashApplication extends MultiDexApplication {
    /**
     * Static so that dispatch can reach it without an instance; replacing it changes both
     * initialize and configure.
     */
    private static LibInitializer registrar = new NoOpRegistrar();
    private DashBridge dashBridge;
    private AppState appState;

    public static void dispatch(Object o) {
        registrar.configure(o);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Other processes of the app get only the base initialization and skip all of the setup
        // below.
        if (!isMainProcess()) {
            return;
        }
        dashBridge = DashBridge.INSTANCE;
        appState = AppState.APP_STATE;

        Timber.plant(new LogcatTree());

        registrar.initialize(this);
        registerActivityLifecycleCallbacks(AppState.APP_STATE);
        AppState.APP_STATE.init(this);

        dashBridge.userSettingsState.subscribeForConnectedState();
        registerConnectivityReceiver();
        MixpanelBackend backend = new MixpanelBackend(this);
        initAnalytics(backend);
        initPush(backend);
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new ConnectivityReceiver(), filter);
    }


    private void initAnalytics(AnalyticsBackend backend) {
        // Waits for the first TRUE from the persisted-storage flag, then initializes analytics on
        // the IO scheduler; take(1) stops later emissions from initializing it again.
        appState.settings.isPersistedStorageFullyLoaded.observe()
                .filter(value -> value == Boolean.TRUE)
                .take(1)
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(value -> {
                    AnalyticsManager.INSTANCE.init(rx.schedulers.Schedulers.io().createWorker(), appState.settings.sharesAnalytics.observe(), backend);
                    AnalyticsManager.INSTANCE.configureAnalytics(true);
                });
    }

    private void initPush(PushBackend backend) {
        PushTokenRegistry.instance.setBackend(backend);

        // Reads the current push token, which may be null if none has been issued yet;
        // registration is skipped in that case.
        final String token = FirebaseInstanceId.a().d();
        if (token != null) {
            Timber.v("Registering Firebase token");
            PushTokenRegistry.instance.register(true, token);
            Timber.v("Registering Firebase token - DONE");
        }
    }

    @Override
    public void onTerminate() {
        AnalyticsManager.INSTANCE.finish();
        super.onTerminate();
    }

    /**
     * Finds this process by pid among the running processes and compares its name with the package
     * name; returns false when the manager is unavailable or the pid is not listed.
     */
    private boolean isMainProcess() {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            final int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (pid == process.pid) {
                    return process.processName.equals(getApplicationInfo().packageName);
                }
            }
        }

        return false;
    }
}

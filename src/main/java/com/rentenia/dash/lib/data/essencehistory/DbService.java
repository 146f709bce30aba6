/*
 * Android service that cannot be bound and chooses which store backs the shared history
 * repository: the database store by default, and the in-memory store while a demo device is
 * connected. Each time the connection reaches the bonded state, it reconfigures the backend and
 * starts the sync task on it. The static running value is true between onCreate and onDestroy, so
 * other code can see whether the service is alive.
 */
package com.rentenia.dash.lib.data.essencehistory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Subscription;

import timber.log.Timber;

/**
 * Manages the history backend and the sync task.
 */

public class DbService extends Service {


    /**
     * Static, so the flag is shared by every instance and readable without a reference to the
     * service.
     */
    private static final ObservableValue<Boolean> runningState = new ObservableValue<>(false);
    public static final ValueQuery<Boolean> running = runningState.query();

    private EssenceHistoryRepository historyManager = EssenceHistoryRepository.INSTANCE;
    private EssenceHistoryDbHelper dataSource;

    private ManagedHistoryStore backend;
    /**
     * 0 means the database store and 1 the in-memory store; configureBackend compares it with the
     * requested mode to decide whether to rebuild.
     */
    private int backendMode = 0;

    private HistorySync historySync;
    private Subscription connectionSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        Timber.d("Essence history service created");
        super.onCreate();
        dataSource = EssenceHistoryDbHelper.getInstance(getApplicationContext());

        connectionSubscription = DashBridge.INSTANCE.connectionState.state.observe()
            .filter(s -> s.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED)
            .subscribe(s -> {
                // Runs on every bonded connection, so switching between a demo device and a real
                // one swaps the store before sync starts.
                configureBackend(s.device instanceof DemoDevice);
                startSync();
            });

        configureBackend(false);

        runningState.set(true);
    }

    @Override
    public void onDestroy() {
        Timber.d("Essence history service destroyed");
        runningState.set(false);
        RxUtils.unsubscribeAll(connectionSubscription);

        // Sync stops before the backend it writes to.
        if (historySync != null) {
            historySync.stop();
            historySync = null;
        }

        if (backend != null) {
            backend.stop();
            backend = null;
        }

        super.onDestroy();
    }

    private void configureBackend(boolean simulation) {
        // True when no backend exists yet or the requested mode differs. Example: a database store
        // (mode 0) is rebuilt when simulation is true and kept when it is false.
        boolean needsInitialization = true;

        if (backend != null) {
            if (simulation && (backendMode == 0)) {
                needsInitialization = true;
            } else if (!simulation && (backendMode == 1)) {
                needsInitialization = true;
            } else {
                needsInitialization = false;
            }
        }

        if (needsInitialization) {
            // The repository is cleared before the old store stops, so it never holds a stopped
            // store during the swap.
            historyManager.setBackend(null);
            if (backend != null) {
                backend.stop();
            }

            if (simulation) {
                backendMode = 1;
                Timber.d("configure db backend for simulation");
                backend = new InMemoryHistoryStore();
                backend.start(null);
            } else {
                backendMode = 0;
                Timber.d("configure real db backend");
                backend = new DaoHistoryStore();
                backend.start(dataSource);
            }

            historyManager.setBackend(backend);
        }
    }


    private void startSync() {
        // start the real sync here
        if (historySync == null) {
            historySync = new EssenceHistoryRecorder();
        }

        // The same recorder is reused and started again with whatever backend is current.
        historySync.start(backend);
    }

}

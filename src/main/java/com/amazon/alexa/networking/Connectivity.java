/*
 * Keeps the previous connected state in wasConnected, starting from the state at construction, and
 * compares it with the current state on each connectivity broadcast. Only a change from
 * disconnected to connected starts a reachability check. That check runs on its own single thread
 * rather than the thread delivering the broadcast, and a NetworkResetEvent follows only if it
 * passes.
 */
package com.amazon.alexa.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazon.alexa.EventChannel;
import com.amazon.alexa.NetworkResetEvent;

import java.util.concurrent.ExecutorService;

import com.amazon.alexa.ThreadPools;

/**
 * The phone's network state. Registered for connectivity changes: when the network comes back and
 * the voice service answers a ping, the clients are rebuilt (NetworkResetEvent), so the downchannel
 * opens again on the new network.
 */
public class Connectivity extends BroadcastReceiver {
    public static final IntentFilter INTENT_FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static final String TAG = "Connectivity";
    private final RequestFactory reachability;
    private final ConnectivityManager connectivityManager;
    private final EventChannel eventBus;
    private final ExecutorService executor = ThreadPools.newSingleThread("avs-connectivity");
    private boolean wasConnected;

    Connectivity(RequestFactory reachability, ConnectivityManager connectivityManager, EventChannel eventBus) {
        this.reachability = reachability;
        this.connectivityManager = connectivityManager;
        this.eventBus = eventBus;
        this.wasConnected = isConnected();
    }

    public boolean isConnected() {
        // No active network, where the info is null, counts as disconnected.
        NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected();
        Log.i(TAG, "Network " + (connected ? "connected" : "disconnected"));
        // Two connected broadcasts in a row give at most one check. A failed check is not retried
        // until the network drops and comes back.
        if (connected && !this.wasConnected) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (reachability.isReachable()) {
                        eventBus.dispatch(NetworkResetEvent.create());
                    }
                }
            });
        }
        this.wasConnected = connected;
    }
}

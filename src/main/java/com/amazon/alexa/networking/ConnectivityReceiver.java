/*
 * Listens for the device's power connected and power disconnected broadcasts and forwards each as
 * a PowerConnectionEvent on the EventChannel. INTENT_FILTER lists exactly those two actions, so it
 * is the filter to pair with this receiver when registering it.
 */
package com.amazon.alexa.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazon.alexa.EventChannel;
import com.amazon.alexa.PowerConnectionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Filled in by the static block below; it is public and static, so every user shares one
     * filter object.
     */
    public static final IntentFilter INTENT_FILTER = new IntentFilter();
    private static final String TAG = "b";
    private final EventChannel eventBus;

    static {
        INTENT_FILTER.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        INTENT_FILTER.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
    }

    @Inject
    ConnectivityReceiver(EventChannel eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            Log.i(TAG, "Power connected");
            // true means power was connected and false means it was disconnected.
            this.eventBus.dispatch(PowerConnectionEvent.create(true));
        } else if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            Log.i(TAG, "Power disconnected");
            this.eventBus.dispatch(PowerConnectionEvent.create(false));
        }
    }
}

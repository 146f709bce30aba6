/*
 * Listens for system battery-changed broadcasts and stores the charge as a whole percentage in the
 * static PeriodicTask.BatteryLevelTask.batteryLevel field, where other code can read it. register
 * and unregister share a lock and the registered flag. A repeated unregister, or one with no prior
 * register, therefore skips unregisterReceiver, which throws for a receiver that isn't registered.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.rentenia.dash.lib.dash.peripheral.task.PeriodicTask;

import timber.log.Timber;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private final Lock lock = new ReentrantLock();

    private boolean registered = false;

    public void register(Context context) {
        lock.lock();
        Timber.w("registered");
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registered = true;
        lock.unlock();
    }

    public void unregister(Context context) {
        lock.lock();
        if (registered) {
            Timber.w("unregistered");
            context.unregisterReceiver(this);
            registered = false;
        }
        lock.unlock();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            float batteryFraction = readBatteryFraction(intent);
            storeBatteryLevel(batteryFraction);
        }
    }

    private float readBatteryFraction(Intent intent) {
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is divided by the scale to get a fraction, for example 45 of 100 gives 0.45.
        return (float) rawLevel / scale;
    }

    private void storeBatteryLevel(float batteryFraction) {
        // The cast truncates, so 0.457 becomes 45 rather than 46.
        PeriodicTask.BatteryLevelTask.batteryLevel = (int) (batteryFraction * 100);
    }

}

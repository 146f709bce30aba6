/*
 * Tracks whether location can be used and publishes the answer as a stream of booleans. The
 * constructor seeds a BehaviorSubject from a full check: GPS provider, permission, location mode
 * and airplane mode off. After startMonitoring registers the receiver, each provider-change
 * broadcast pushes a fresh value. stopMonitoring must follow startMonitoring, since unregistering
 * a receiver that is not registered throws.
 */
package com.rentenia.dash.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import rx.Observable;

import java.util.concurrent.TimeUnit;

public class GpsStatusReceiver extends BroadcastReceiver implements LocationService.GpsStatus {
    private final Context context;
    private rx.subjects.Subject<Boolean, Boolean> status = rx.subjects.BehaviorSubject.create();

    public GpsStatusReceiver(Context context) {
        this.context = context.getApplicationContext();
        boolean gpsEnabled = isGpsEnabled() && isNetworkAvailable() && isLocationServiceOn() && !isAirplaneModeOn();
        status.onNext(gpsEnabled);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // Broadcast updates check only the provider and permission, not location mode or
            // airplane mode as the seeded value does.
            boolean active = isGpsEnabled() && isNetworkAvailable();
            timber.log.Timber.d("gps active: %s", active);
            status.onNext(active);
        }
    }

    @Override
    public Observable<Boolean> observeGpsState() {
        // sample emits the latest value only at each one-second tick, so even the seeded value
        // waits for the first tick.
        return status.asObservable()
                .distinctUntilChanged()
                .sample(1L, TimeUnit.SECONDS);
    }

    @Override
    public void startMonitoring() {
        context.registerReceiver(this, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void stopMonitoring() {
        context.unregisterReceiver(this);
    }

    @Override
    public boolean isNetworkAvailable() {
        return PermissionUtils.hasLocationPermission(context);
    }

    @Override
    public boolean isLocationServiceOn() {
        return LocationSettings.isLocationModeOn(context);
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isAirplaneModeOn() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}

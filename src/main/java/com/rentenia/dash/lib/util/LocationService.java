/*
 * Groups the contracts for location tracking: GPS availability checks with a boolean state stream,
 * an observer bound to that status and to a listener, listener callbacks for fixes, loss, timeouts
 * and status codes, and a start, stop and refresh lifecycle.
 */
package com.rentenia.dash.lib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import rx.Observable;

public interface LocationService {
    interface GpsStatus {
        boolean isNetworkAvailable();

        boolean isLocationServiceOn();

        boolean isGpsEnabled();

        void startMonitoring();

        void stopMonitoring();

        Observable<Boolean> observeGpsState();
    }

    interface Observer {
        void attach(Context context);

        void onLocation(Location location);

        void bindStatus(GpsStatus gpsStatus);

        void bindListener(GpsListener gpsListener);

        void detach(Context context);
    }

    interface GpsListener extends LocationListener {
        void onTimeout();

        void onGpsStatus(int status);

        void onGpsFixed();

        void onGpsLost();
    }

    interface Lifecycle {
        void start();

        void stop();

        void refresh();
    }
}

/*
 * Connects Android GPS updates to the tracker. On onGpsFixed it opens the file logger if one is
 * set. If the last known GPS location is under five minutes old, it replays that location, then
 * requests updates every second with the minimum distance last given to onGpsStatus. Each location
 * goes to the tracker and, when a file logger exists, to the file. onGpsLost only removes updates,
 * while onTimeout also closes the logger. The three lifecycle callbacks are synchronized on this
 * listener.
 */
package com.rentenia.dash.app.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.rentenia.dash.lib.util.LocationService;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

class GpsLocationListener implements LocationService.GpsListener {

    /**
     * Starts as null; every logging branch is skipped while it stays null.
     */
    private GpsFileLogger fileLogger = null;
    private LocationManager locationManager;
    private LocationService.Observer tracker;
    /**
     * Defaults to 0 meters until onGpsStatus sets it; requestLocationUpdates reads it only in
     * onGpsFixed.
     */
    private int minDistance;

    GpsLocationListener (LocationService.Observer service, Context context) {
        tracker = service;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public synchronized void onGpsFixed() {
        try {
            if (fileLogger != null) { fileLogger.open(); }

            // set current location to provide base distance value for next location
            Location lastLocation =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


            // update current location if available and time difference < 5'
            if (lastLocation != null) {
                // Compares whole minutes since the epoch, so truncation shifts the limit. Example:
                // now at 299000 ms (minute 4) and a fix at 0 ms (minute 0) gives 4 and is
                // replayed, though the fix is 299 s old. Now at 300000 ms (minute 5) and a fix at
                // 59999 ms (minute 0) gives 5 and is skipped, though the fix is only 240 s old.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
                long lastFixMinutes = TimeUnit.MILLISECONDS.toMinutes(lastLocation.getTime());

                // Replaying through onLocationChanged gives the tracker a base location, so the
                // next update can produce a distance.
                if ((minutes - lastFixMinutes) < 5){
                    // post stored location
                    onLocationChanged(lastLocation);
                }
            }

            // receive location updates every min of time and/or min of distance
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TimeUnit.SECONDS.toMillis(1L), minDistance, this);

            Timber.d( "gps tracker active");
        } catch (SecurityException e) {
            Timber.w("location permission was disabled");
        }
    }

    @Override
    public synchronized void onGpsLost() {
        try {
            // Removes updates but leaves the file logger open, unlike onTimeout.
            locationManager.removeUpdates(this);
            Timber.d("gps tracker paused");
        } catch (SecurityException e) {
            Timber.e(e,"no location permission given");
        }
    }

    @Override
    public synchronized void onTimeout() {
        try {
            locationManager.removeUpdates(this);
            Timber.d("gps tracker stopped");
        } catch (SecurityException e) {
            Timber.e(e,"no location permission given");
        }

        if (fileLogger != null) {
            // The body runs when subscribe() is called; nothing is emitted.
            Observable.create((Observable.OnSubscribe<Object>) sub -> {
                fileLogger.close();
                sub.unsubscribe();
            }).observeOn(rx.schedulers.Schedulers.io()).subscribe();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // forward
        tracker.onLocation(location);

        // log
        if (fileLogger != null) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    fileLogger.writeLocation(location);
                    subscriber.unsubscribe();
                }
            }).observeOn(rx.schedulers.Schedulers.io()).subscribe();
        }
    }

    @Override
    public void onGpsStatus(int minDistance) {
        // Takes effect only at the next onGpsFixed.
        this.minDistance = minDistance;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

}

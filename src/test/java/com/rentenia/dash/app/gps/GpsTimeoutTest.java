/*
 * Wires a 60-second GpsTimeoutController to a GpsTracker and its location listener. RxJava's
 * computation scheduler is replaced by a TestScheduler, so time moves only when the test advances
 * it. Fixes are fed straight into the tracker, and the bridge's gpsTimedOut flag is read after
 * each step. The @After hook resets the scheduler hooks and the shared sensor state, so later
 * tests do not inherit this clock or flag.
 */
package com.rentenia.dash.app.gps;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Job 16's timeout rule: the GPS times out 60 s after the last fix the tracker took; a fix it leaves out for
 * its accuracy does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTimeoutTest {
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realTime() {
        RxJavaHooks.reset();
        DashBridge.INSTANCE.sensorState.reset();
    }

    @Test
    public void timesOutSixtySecondsAfterTheLastTakenFix() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        final GpsTimeoutController timeout = new GpsTimeoutController(60);
        final GpsTracker tracker = new GpsTracker(timeout);
        tracker.bindListener(new GpsLocationListener(tracker, RuntimeEnvironment.getApplication()));
        tracker.applyActivityMode(3); // a ride: fixes within 25 m
        timeout.start();

        // Trace: the 20 m fix at 50 s is taken (within 25 m) and restarts the 60 s window, so at
        // 109 s the flag is still false. The 30 m fix is left out, so at 110 s, 60 s after the
        // taken fix, the flag turns true.
        clock.advanceTimeBy(50, TimeUnit.SECONDS);
        fix(tracker, 20);
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        assertEquals(Boolean.FALSE, timedOut());
        fix(tracker, 30); // left out
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(Boolean.TRUE, timedOut());
    }

    private static void fix(GpsTracker tracker, float accuracy) {
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        tracker.onLocation(fix);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Boolean timedOut() {
        return DashBridge.INSTANCE.sensorState.gpsTimedOut.get();
    }
}

package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.android.gms.fitness.c_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.rentenia.dash.app.state.AppState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 17: Google Fit switched on in Settings syncs the profile both ways (the app's height goes to Fit, Fit's
 * weight comes to the app) and imports the workouts the history holds as finished Fit sessions.
 */
public class GoogleFitTest extends AppStart {
    @Test
    public void profileSyncsBothWaysAndHistoryIsImported() throws Exception {
        toConnectedSettings();
        AppState.APP_STATE.settings.setHeight(180);
        put(DataType.B, 72.5f); // another app stored a weight in Google Fit
        // the earbuds logged a half-hour run an hour ago; the Activities screen syncs it into the history
        final long end = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
        app.inReach.activities.put(1L, new earbuds.Earbuds.Activity(1, end, 1800, 3000, -1));
        app.step("back");
        app.step("click picker_activity");
        app.step("wait 2000");
        app.step("back");
        app.step("click picker_settings");

        app.step("click google_fit");
        await("height written to Fit", () -> latest(DataType.A) != null);
        assertEquals(1.8f, latest(DataType.A).a(com.google.android.gms.fitness.data.c_2.p).d(), 0.001f);
        await("weight taken from Fit", () -> Double.valueOf(72.5).equals(AppState.APP_STATE.settings.weight.get()));
        await("run imported", () -> !runs().isEmpty());
        assertEquals(1, runs().size());
        assertEquals(end, runs().get(0).endMillis());
        assertEquals(end - TimeUnit.MINUTES.toMillis(30), runs().get(0).startMillis());
        assertTrue("the run's steps", latest(DataType.TYPE_STEP_COUNT_CUMULATIVE).toString().contains("steps=3000"));
    }

    private static List<com.google.android.gms.fitness.data.f> runs() {
        List<com.google.android.gms.fitness.data.f> found = new ArrayList<>();
        for (com.google.android.gms.fitness.data.f session : FitReader.sessions()) {
            if (!session.a() && "running".equals(session.e())) found.add(session);
        }
        return found;
    }

    private static DataPoint latest(DataType type) {
        List<DataPoint> points = FitReader.points(type);
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /** Stores a value in Google Fit as another app would. */
    private static void put(DataType type, float value) {
        DataSet set = DataSet.a(new com.google.android.gms.fitness.data.a_2.a_3().a(0).a(type).a());
        DataPoint point = set.a();
        point.a(System.currentTimeMillis() - 1000, TimeUnit.MILLISECONDS);
        point.a(com.google.android.gms.fitness.data.c_2.q).a(value);
        set.a(point);
        c_2.i.a(FitReader.client(), set).a(status -> { });
        FitReader.idle();
    }
}

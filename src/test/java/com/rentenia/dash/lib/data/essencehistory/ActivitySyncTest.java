/*
 * Runs the activity-log sync end to end. Earbuds holding two logged workouts are discovered and
 * connected through PeripheralService, a sync query is pushed into the bridge's query state, and
 * DbService stores the answer in EssenceHistoryRepository. The test then checks record order and
 * fields, that later syncs add nothing and merge a re-logged workout, and that deleting one record
 * leaves the other. Both services are created before connecting; teardown destroys them and resets
 * the shared bridge.
 */
package com.rentenia.dash.lib.data.essencehistory;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncState;
import com.rentenia.dash.lib.dash.peripheral.EarbudsLinkTest;
import com.rentenia.dash.lib.dash.peripheral.PeripheralService;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import earbuds.Earbuds;

/** The history tab's sync: the earbuds' activity log into the database through DbService. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySyncTest {

    /**
     * One hour in milliseconds; workout start times are set as offsets back from the current time.
     */
    private static final long HOUR = 3_600_000L;
    private final DashBridge bridge = DashBridge.INSTANCE;
    private final EssenceHistoryRepository history = EssenceHistoryRepository.INSTANCE;
    private ServiceController<PeripheralService> peripheral;
    private ServiceController<DbService> db;

    private List<ActivityRecord> records() {
        // Reads up to 10 records starting before Long.MAX_VALUE, that is the newest ones, and
        // falls back to an empty list if the query completes without emitting.
        return history.getRecords(Long.MAX_VALUE, 10).toBlocking().firstOrDefault(java.util.Collections.emptyList());
    }

    private void sync() {
        // Each call builds a new query from the current query state, so it asks from whatever was
        // last stored.
        bridge.queryState.pushNewQuery(ActivitySyncState.createSyncQuery(bridge.queryState));
    }

    @After
    public void stopServices() {
        peripheral.destroy();
        db.destroy();
        bridge.reset();
        bridge.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
    }

    @Test
    public void syncStoresTheLoggedWorkoutsOnceAndOneCanBeDeleted() throws Exception {
        launcher.Launcher.hostBindings(org.robolectric.RuntimeEnvironment.getApplication()); // the app binds Alexa's service
        Earbuds earbuds = Earbuds.inReach(RuntimeEnvironment.getApplication(), "Earbuds", "00:11:22:33:44:55");
        long now = System.currentTimeMillis();
        // Record id 10 is type 1, started three hours ago, 1800 s long, with 4200 steps and -1 in
        // the last field. Id 11 is type 2, an hour ago, 900 s, with 24 lengths. Type 1 comes back
        // as Running and type 2 as Swimming.
        earbuds.activities.put(10L, new Earbuds.Activity(1, now - 3 * HOUR, 1800, 4200, -1));
        earbuds.activities.put(11L, new Earbuds.Activity(2, now - HOUR, 900, -1, 24));
        db = Robolectric.buildService(DbService.class).create();
        peripheral = Robolectric.buildService(PeripheralService.class).create();
        // Gives the service time to subscribe before requests are submitted.
        Thread.sleep(500);
        EarbudsLinkTest.connect(earbuds, EarbudsLinkTest.discover("00:11:22:33:44:55"));

        sync();
        await("two records", () -> records().size() == 2);
        // newest first: the swim, then the run, each read back with its measurements
        Swimming swim = (Swimming) records().get(0);
        // The run is fetched again by its start timestamp to read its full measurements.
        Running run = (Running) history.getRecord(records().get(1).startTimestamp).toBlocking().first();
        assertEquals(11L, swim.getRecordId());
        assertEquals(Integer.valueOf(24), swim.getSwimmingLengths());
        assertEquals(Long.valueOf(4200), run.getSteps());
        // The 1800 seconds logged on the Earbuds become 1_800_000 ms in the stored record.
        assertEquals(1_800_000L, run.getDuration());
        // Each sync is awaited to its end so the next one does not overlap it.
        await("sync over", () -> !bridge.activitySyncState.syncActive.get());

        // the next sync asks from the last known record on: an empty answer adds nothing
        sync();
        await("second sync over", () -> !bridge.activitySyncState.syncActive.get());
        // a workout logged again under a new id, same type and time, is merged, not stored twice
        earbuds.activities.put(12L, new Earbuds.Activity(1, now - 3 * HOUR, 1800, 4300, -1));
        sync();
        await("third sync over", () -> !bridge.activitySyncState.syncActive.get());
        assertEquals(2, records().size());

        // Deletes by type 2 and the swim's start time, which leaves only the run with id 10.
        history.deleteRecord(2, swim.startTimestamp).toBlocking().first();
        assertEquals(1, records().size());
        assertEquals(10L, records().get(0).getRecordId());
    }
}

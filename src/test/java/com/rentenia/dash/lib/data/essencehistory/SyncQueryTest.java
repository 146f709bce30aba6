/*
 * Checks the log query the sync would send next, built from what the repository has stored, with
 * no device involved. With an empty database it asks from type 0. After runs with ids 10 and 11
 * are stored and the later one deleted, it still asks from id 12, so a deleted record's id still
 * counts as received.
 */
package com.rentenia.dash.lib.data.essencehistory;

import static org.junit.Assert.assertEquals;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncState;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.message.LogQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The history tab's sync asks the earbuds only for records after the last one stored, a deleted one included. */
@RunWith(RobolectricTestRunner.class)
public class SyncQueryTest {
    private static final long HOUR = 3_600_000L;
    private final EssenceHistoryRepository history = EssenceHistoryRepository.INSTANCE;

    private static LogQuery nextQuery() {
        // Blocks until the first query built from the bridge's current query state is emitted.
        return ActivitySyncState.createSyncQuery(DashBridge.INSTANCE.queryState).toBlocking().first();
    }

    /**
     * Each stored run lasts half an hour, so runs started an hour or more apart never overlap.
     */
    private void store(long start, long recordId) {
        Running run = new Running(start, recordId);
        run.setDuration(HOUR / 2);
        history.saveRecord(run).toBlocking().first();
    }

    @Test
    public void onlyRecordsAfterTheLastStoredOneAreAskedFor() {
        ServiceController<DbService> db = Robolectric.buildService(DbService.class).create();
        try {
            assertEquals("nothing stored: from the first record on", 0, nextQuery().fromType);

            long now = System.currentTimeMillis();
            store(now - 3 * HOUR, 10);
            store(now - HOUR, 11);
            // Type 1 with the later start time selects the run with id 11.
            history.deleteRecord(1, now - HOUR).toBlocking().first();

            LogQuery query = nextQuery();
            assertEquals(1, query.fromType);
            assertEquals("after the last record, though it was deleted", 12L, query.from);
        } finally {
            // Destroyed in finally so a failed assertion does not leave the service running for
            // later tests.
            db.destroy();
        }
    }
}

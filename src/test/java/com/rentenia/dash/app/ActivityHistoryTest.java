/*
 * Pairs the app and logs two workouts through app steps, waiting on the history repository after
 * each sync. It then opens the newest session's review, first cancels and then confirms its
 * deletion, and checks that only the first workout remains.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.thedash.app.R;

import org.junit.Test;

import java.util.List;

/**
 * Job 27: the earbuds' logged workouts are synced on opening Activities and by the pull to refresh, listed newest
 * first, reviewed, and deleted after the dialog asks (its Cancel keeps the session).
 */
public class ActivityHistoryTest extends AppStart {
    @Test
    public void syncReviewAndDelete() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        // The first workout is logged before Activities opens, so the first sync finds it; the
        // second is logged afterwards and needs the pull.
        app.step("workout 1 30 4200 3");
        app.step("click picker_activity");
        app.step("click review_button");
        await("the run synced", () -> records().size() == 1);
        app.step("workout 2 15 24 1");
        app.step("pull swipe_layout");
        await("the swim synced", () -> records().size() == 2);
        // These pauses let the list and screen transitions settle before the next click.
        app.step("wait 500");

        app.step("click history_entry");
        app.step("wait 500");
        assertEquals("MainActivity > ActivitySessionReviewFragment", app.screen());
        // the swim's tiles: its duration, then its lengths
        final ViewGroup tiles = (ViewGroup) app.find("content");
        // Child 1 is the second tile; 24 is the third argument of the swim's workout step.
        assertEquals("24", ((TextView) tiles.getChildAt(1).findViewById(R.id.value)).getText().toString());

        app.step("click navigationBarEndButton");
        assertEquals("MainActivity > ActivitySessionDeleteConfirmationFragment", app.screen());
        // left_button is the dialog's Cancel.
        app.step("click left_button");
        app.step("wait 500");
        assertEquals("MainActivity > ActivitySessionReviewFragment", app.screen());
        assertEquals("cancel keeps the session", 2, records().size());

        app.step("click navigationBarEndButton");
        app.step("click right_button");
        await("the swim deleted", () -> records().size() == 1);
        app.step("wait 500");
        assertEquals("MainActivity > ActivitiesHomeFragment", app.screen());
        // The remaining record is the run: type 1 is its step's first argument, and its 30 is
        // shown as 30 min.
        assertEquals(1, records().get(0).activityType);
        assertEquals("30 min", ((TextView) app.find("duration_label")).getText().toString());
    }

    private static List<ActivityRecord> records() {
        // Blocks on the repository's first emission, so each await and assertion reads the records
        // stored at that moment.
        return EssenceHistoryRepository.INSTANCE.getRecords(Long.MAX_VALUE, 10).toBlocking().first();
    }
}

package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.model.EducationTile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: 4 hours after the first bonded connect the day's reminder is posted and tapping it opens Home; with every
 * tile consumed the alarm the reschedule receiver sets again at boot posts none.
 */
public class EducationRemindersTest extends AppStart {
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void reminderPostedOpensHomeAndNotWhenAllConsumed() throws Exception {
        toConnectedSettings();
        app.step("later 4");
        await("reminder", () -> notifications.getNotification(9000) != null);
        app.step("notification");
        assertEquals("MainActivity > HomeFragment", app.screen());

        app.inReach.firmware = "3.4.40000"; // the earbuds got the update server's newest firmware: its tile (not consumable) goes
        reconnect();
        for (EducationTile tile : EducationTilesConfigurations.INSTANCE.getAllTiles()) {
            AppState.APP_STATE.educationTilesState.setTileConsumed(tile);
            await("consumed", () -> AppState.APP_STATE.settings.loadConsumedEducationTiles().toBlocking().first().contains(tile.getIdentifier()) || !tile.getConsumable());
        }
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9000);
        app.step("broadcast android.intent.action.BOOT_COMPLETED");
        app.step("wait 2000");
        assertNull(notifications.getNotification(9000));
    }
}

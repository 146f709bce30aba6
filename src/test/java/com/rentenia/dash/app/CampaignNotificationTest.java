/*
 * Delivers a campaign push, checks the posted notification's title, opens the notification twice
 * and counts the tracked opens. On the first tap the campaign page appears, and an external link
 * leaves it for the main screen. The second tap is closed with the close button. Analytics sharing
 * is switched on beforehand so that opens are sent to the analytics server, whose recorded events
 * opens() scans.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.rentenia.dash.app.state.AppState;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mixpanel.MixpanelServer;

/**
 * Job 40: a campaign push posts notification 1340; its tap opens the campaign page in the app, an external link
 * there leaves the app, closing the page opens the main screen, and each open is tracked.
 */
public class CampaignNotificationTest extends AppStart {
    /**
     * The same URL is pushed and then matched against each tracked event's campaignUrl property.
     */
    private static final String CAMPAIGN = "http://127.0.0.1/campaigns/spring";

    @Test
    public void theCampaignPageOpensFromTheNotification() throws Exception {
        startAfterStorageLoaded();
        AppState.APP_STATE.settings.setDoesShareAnalytics();
        // The push step's fields are key=value pairs separated by |.
        app.step("push title=Spring sounds|body=New sound profiles are here|campaignURL=" + CAMPAIGN);
        final Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getNotification(1340);
        assertEquals("Spring sounds", notification.extras.getString(Notification.EXTRA_TITLE));
        app.step("notification 1340");
        assertEquals("WebContentActivity", app.screen());
        app.step("follow https://shop.vendor.example/spring");
        assertEquals("https://shop.vendor.example/spring", app.elsewhere.get(app.elsewhere.size() - 1).getDataString());
        assertTrue(app.screen().startsWith("MainActivity"));
        app.step("notification 1340");
        app.step("click webContentCloseButton");
        assertTrue(app.screen().startsWith("MainActivity"));
        app.step("wait 60000"); // the analytics library's flush interval
        await("both opens tracked", () -> opens() == 2);
    }

    private static int opens() {
        int opens = 0;
        // An event counts only when both its name and its campaignUrl match; the two taps should
        // give exactly 2.
        for (JSONObject event : MixpanelServer.events) {
            if ("userOpenCampaignNotification".equals(event.optString("event"))
                    && CAMPAIGN.equals(event.optJSONObject("properties").optString("campaignUrl"))) {
                opens++;
            }
        }
        return opens;
    }
}

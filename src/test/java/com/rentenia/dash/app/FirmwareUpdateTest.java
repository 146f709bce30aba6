package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 39: the update server's newer firmware for the earbuds brings the update tile to Home; a BosUpdate push
 * notifies only when the last connected firmware is older, the reminder three days on checks again, and the
 * notification opens the vendor OS page in the app.
 */
public class FirmwareUpdateTest extends AppStart {
    @Test
    public void anUpdateIsShownAndNotifiedForOlderFirmwareOnly() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        await("update tile", () -> "Software Update".equals(firstTile()));
        app.step("push firmwareVersion=3.3.31139|userFriendlyVersion=3.3");
        assertNull(notification());
        app.step("push firmwareVersion=3.4.40000|userFriendlyVersion=3.4");
        await("notified", () -> notification() != null);
        notifications().cancelAll(); // the user dismisses it
        app.step("later 73");
        await("reminded", () -> notification() != null);
        app.step("notification 1339");
        assertEquals("WebContentActivity", app.screen());
        assertEquals("https://www.vendor.example/vendor-os",
                shadowOf((android.webkit.WebView) app.find("webContentCloseButton").getRootView()
                        .findViewById(com.rentenia.thedash.app.R.id.webContentView)).getLastLoadedUrl()); // hidden while it loads
    }

    private String firstTile() {
        try {
            return ((TextView) app.find("homeTileListItemTitle")).getText().toString();
        } catch (IllegalArgumentException notShown) {
            return null;
        }
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Notification notification() {
        return shadowOf(notifications()).getNotification(1339);
    }
}

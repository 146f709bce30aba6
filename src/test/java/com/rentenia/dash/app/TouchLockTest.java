/*
 * Pairs, turns the touch lock on from settings, and waits until the TOUCH_LOCK message stored on
 * the earbuds in reach reads locked. It then returns Home and swipes the lock overlay until the
 * stored message reads unlocked. The overlay view is captured before the swipe so its visibility
 * can be checked afterwards.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.TouchLock;

import org.junit.Test;

/** Job 12: the switch in settings locks the earbuds' touch surface; the swipe on Home's overlay unlocks it. */
public class TouchLockTest extends AppStart {
    @Test
    public void switchLocksAndSwipeUnlocks() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_settings");
        app.step("click touch_lock_entry");
        app.step("click switch_holder");
        await("locked", () -> locked());
        app.step("back");
        app.step("back");
        final View overlay = app.find("touch_lock_view");
        app.step("swipe touch_lock_view");
        await("unlocked", () -> !locked());
        app.step("wait 0");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    private boolean locked() {
        return ((TouchLock) app.inReach.stored.get(DataExchangeType.TOUCH_LOCK)).locked;
    }
}

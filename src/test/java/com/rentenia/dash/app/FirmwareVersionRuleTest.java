package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.rentenia.dash.app.push.bosUpdate.BosUpdateNotifier;
import com.rentenia.dash.app.state.AppState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import kotlin.Unit;

/**
 * Job 39's rule: a pushed firmware is newer than the last connected one number by number (3.10 after 3.9), a
 * version without a patch number before the same one with it, an equal one is not newer.
 */
public class FirmwareVersionRuleTest extends AppStart {
    @Test
    public void firmwareVersionsCompareNumberByNumber() throws Exception {
        awaitStorage();
        AppState.APP_STATE.settings.updateLastConnectedFw("3.9.2");
        final Map<String, Boolean> older = new TreeMap<>();
        for (String pushed : new String[] {"3.10.0", "3.9.10", "3.9", "3.9.2", "2.12.0"}) {
            new BosUpdateNotifier(RuntimeEnvironment.getApplication(), pushed, new Notification())
                    .checkFirmwareUpdate(isOlder -> {
                        older.put(pushed, isOlder);
                        return Unit.INSTANCE;
                    });
        }
        await("compared", () -> older.size() == 5);
        assertEquals("{2.12.0=false, 3.10.0=true, 3.9=false, 3.9.10=true, 3.9.2=false}", older.toString());
    }
}

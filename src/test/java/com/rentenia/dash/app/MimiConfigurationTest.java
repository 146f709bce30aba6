package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.MimiConfigurationRead;

import org.junit.Test;

/** Job 24: the hearing profile switched on and its level changed reach the earbuds and read back after a reconnect. */
public class MimiConfigurationTest extends AppStart {
    @Test
    public void enableAndLevelWrittenAndReadBack() throws Exception {
        toConnectedSound();
        app.step("wait 1000");
        assertEquals("Off", ((TextView) app.find("value")).getText().toString());
        app.step("click mimiConfigurationItem");
        app.step("wait 500");
        app.step("click toggle");
        await("on written", () -> held().isEnabled());
        app.step("click mimiLevel4");
        await("level written", () -> held().getLevel() == 4);
        assertTrue("still on", held().isEnabled());

        app.step("back");
        app.step("back");
        reconnect();
        app.step("click picker_sound");
        app.step("wait 1000");
        assertEquals("On", ((TextView) app.find("value")).getText().toString());
        app.step("click mimiConfigurationItem");
        app.step("wait 1000");
        assertTrue(((CompoundButton) app.find("toggle")).isChecked());
        assertEquals(4, DashBridge.INSTANCE.mimiConfigurationState.getConfiguration().get().getLevel());
    }

    private MimiConfigurationRead held() {
        return (MimiConfigurationRead) app.inReach.stored.get(DataExchangeType.MIMI_CONFIGURATION);
    }
}

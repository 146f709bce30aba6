/*
 * Drives the sound screen against the earbuds in reach. Opening transparency and sliding the
 * master volume to its top are each awaited in the stored VOLUMES_AND_CONTROLS message. After
 * leaving, reconnecting and reopening the screen, the button state and the slider value are read
 * back from what the earbuds hold.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.ui.VerticalSlider;
import com.rentenia.message.VolumesAndControls;

import org.junit.Test;

/** Job 23: transparency open and the volume slider at its top reach the earbuds and read back after a reconnect. */
public class SoundVolumeTest extends AppStart {
    @Test
    public void transparencyAndVolumeWrittenAndReadBack() throws Exception {
        toConnectedSound();
        app.step("wait 1000");
        app.step("click soundTransparencyOpen");
        await("open written", () -> held().audioTransparency == 1);
        app.step("slide masterVolume 1");
        await("top volume written", () -> held().masterVolume == 127);
        // Writing the volume must not reset the transparency field that was written earlier into
        // the same message.
        assertEquals("transparency kept", 1, held().audioTransparency);

        app.step("back");
        reconnect();
        app.step("click picker_sound");
        app.step("wait 1000");
        assertTrue(app.find("soundTransparencyOpen").isSelected());
        assertEquals(1f, ((VerticalSlider) app.find("masterVolume")).getValue(), 0.001f);
    }

    private VolumesAndControls held() {
        return (VolumesAndControls) app.inReach.stored.get(DataExchangeType.VOLUMES_AND_CONTROLS);
    }
}

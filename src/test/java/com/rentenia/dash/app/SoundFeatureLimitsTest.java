/*
 * Checks that the sound screen follows the firmware's audio feature. It loads the bundled feature
 * document from assets and edits its default audio config. It then swaps the app's feature set for
 * the current firmware version and checks which transparency options are shown and which master
 * volume values reach the earbuds in reach. The slider's two ends map onto the edited volume
 * range, so position 1 must write 100 and position 0 must write 0.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.state.features.model.FeatureDocumentGsonProvider;
import com.rentenia.message.VolumesAndControls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Job 23's rules: the volume slider spans the firmware's master volume range and only the firmware's
 * transparency modes are offered, here for a firmware whose audio feature allows 0 to 100 and no windshield.
 */
public class SoundFeatureLimitsTest extends AppStart {
    @Test
    public void sliderAndModesFollowTheAudioFeature() throws Exception {
        toConnectedSound();
        app.step("wait 1000");
        JsonObject document;
        try (InputStreamReader in = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets()
                .open("dash_feature/dash_feature.json"), StandardCharsets.UTF_8)) {
            document = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject audio = document.getAsJsonObject("configs").getAsJsonObject("default").getAsJsonObject("audio");
        // With max_volume set to 100, the top of the slider should write 100; without this edit,
        // SoundVolumeTest sees 127 at the same position.
        audio.getAsJsonObject("master_volume").addProperty("max_volume", 100);
        audio.getAsJsonObject("transparency").add("modes", JsonParser.parseString("[\"on\", \"off\"]"));
        // Reusing the current firmware version swaps only the document; the waits before and after
        // give the screen time to pick up the new set.
        AppState.APP_STATE.features.setFeatureSet(AppState.APP_STATE.features.getFeatureSet().get().firmwareVersion,
                FeatureDocumentGsonProvider.getFeatureDocumentGson().fromJson(document, FeatureDocument.class), null);
        app.step("wait 500");

        // The windshield option is reached through the root view of a sound-screen view. With
        // modes limited to on and off, it must not be shown.
        assertFalse("no windshield", app.find("soundTransparencyOpen").getRootView()
                .findViewById(com.rentenia.thedash.app.R.id.soundTransparencyWindshield).isShown());
        app.step("slide masterVolume 1");
        await("maximum written", () -> held().masterVolume == 100);
        app.step("slide masterVolume 0");
        await("minimum written", () -> held().masterVolume == 0);
    }

    private VolumesAndControls held() {
        return (VolumesAndControls) app.inReach.stored.get(DataExchangeType.VOLUMES_AND_CONTROLS);
    }
}

/*
 * Drives the voice service's Speaker directives through the app and checks the phone's music
 * stream and the volume state the app sends back. The test first reaches a signed-in Alexa with
 * the microphone allowed. It reads the music stream's maximum so that percentages can be turned
 * into steps, then sets, adjusts and mutes the volume. Last, it triggers a play command so that a
 * fresh event carries the context to inspect.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.app.AlexaPlaybackTest.alexa;
import static com.rentenia.dash.app.AlexaPlaybackTest.context;
import static com.rentenia.dash.app.AlexaPlaybackTest.received;
import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 46, volume: with Alexa signed in, the voice service's SetVolume sets the phone's music volume, AdjustVolume
 * moves it and stops at its bounds, SetMute mutes it (MuteChanged back); the next event's context holds the volume
 * state.
 */
public class AlexaVolumeTest extends AppStart {
    @Test
    public void setAdjustAndMuteVolume() throws Exception {
        toAlexaWithMicrophone();
        final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The expected step is 60 * max / 100 in integer division; a max of 15, for example, gives
        // 900 / 100 = 9, so the check holds for whatever maximum the AudioManager reports.
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        app.step("alexa Speaker.SetVolume {\"volume\":60}");
        await("volume 60%", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 60 * max / 100);

        // +100 from 60% overshoots the top and -200 overshoots the bottom, so these waits check
        // that the volume stops at max and at 0.
        app.step("alexa Speaker.AdjustVolume {\"volume\":100}");
        await("volume at the top", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max);
        app.step("alexa Speaker.AdjustVolume {\"volume\":-200}");
        await("volume at 0", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);

        app.step("alexa Speaker.SetMute {\"mute\":true}");
        await("MuteChanged", () -> received("Speaker.MuteChanged"));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // Context only travels on an outgoing event, so a play command is issued and its
        // PlayCommandIssued event is the one read back.
        alexa().playAudio();
        await("PlayCommandIssued", () -> received("PlaybackController.PlayCommandIssued"));
        final JsonObject volume = context("PlaybackController.PlayCommandIssued", "VolumeState");
        assertTrue(volume.toString(), volume.get("muted").getAsBoolean());
        // 0 is expected because the last adjust left the volume at the bottom before the mute.
        assertEquals(volume.toString(), 0, volume.get("volume").getAsInt());
    }
}

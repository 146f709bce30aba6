package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.rentenia.dash.lib.ipc.ApiKeyVerificationService;
import com.rentenia.dash.lib.ipc.MessageTypeProviderService;
import com.rentenia.dash.sdk.message.HfpMode;
import com.rentenia.dash.sdk.status.Level;

import launcher.SdkClient;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 48: a bound caller's data streams from the earbuds stand-in. With no key check passed every stream is
 * passive; with level 0 handed to the registry (tests only) heart rate, connection state and battery arrive,
 * headset recording (HfpMode) starts SCO and reports the link up, and unbinding tells the caller no device.
 */
public class SdkDataStreamsTest extends AppStart {
    @Test
    public void streamsReachTheCallerAtItsLevel() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        final SdkClient client = new SdkClient(MessageTypeProviderService.class);
        assertEquals(0, client.info().getInt("status")); // SUCCESS: bonded
        final List<Bundle> heart = new CopyOnWriteArrayList<>(), connection = new CopyOnWriteArrayList<>(), battery = new CopyOnWriteArrayList<>();
        SdkClient.listen(client.service(2), heart);
        app.step("wait 2000");
        assertTrue(heart.isEmpty());

        ApiKeyVerificationService.Companion.setCurrentPermissionLevel(new Level.Valid(0));
        SdkClient.listen(client.service(2), heart);
        SdkClient.listen(client.service(0), connection);
        SdkClient.listen(client.service(6), battery);
        await("heart rate, connection and battery", () -> !heart.isEmpty() && !connection.isEmpty() && battery.size() >= 2);
        assertEquals(app.inReach.heartRate, heart.get(0).getInt("value"));
        assertEquals(0, connection.get(0).getInt("status"));

        final List<Bundle> recording = new CopyOnWriteArrayList<>();
        final android.os.IBinder headset = client.service(9);
        SdkClient.listen(headset, recording);
        assertTrue(SdkClient.send(headset, new HfpMode(true).toBundle()));
        // the system says the headset's SCO audio link is up, again until the app (its request handled on its own
        // thread) counts it ready
        await("headset recording on", () -> {
            org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                    .putExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED));
            return !recording.isEmpty() && recording.get(recording.size() - 1).getBoolean("isActive");
        });
        client.unbind();
        assertEquals(2, connection.get(connection.size() - 1).getInt("status")); // NO_DEVICE
    }
}

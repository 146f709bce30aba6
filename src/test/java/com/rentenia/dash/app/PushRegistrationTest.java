package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 41: the install's push token is Mixpanel's push registration id from the start, and a refreshed token replaces it. */
public class PushRegistrationTest extends AppStart {
    @Test
    public void theTokenIsRegisteredAtStartAndOnRefresh() throws Exception {
        startAfterStorageLoaded();
        final String first = FirebaseInstanceId.getInstance().d();
        assertEquals(first, pushId());
        app.step("token");
        final String refreshed = FirebaseInstanceId.getInstance().d();
        assertNotEquals(first, refreshed);
        await("refreshed token registered", () -> refreshed.equals(pushId()));
    }

    /** What the app's Mixpanel client (its token is the native key, empty here) holds as the people push id. */
    private static String pushId() {
        return MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "").getPeople().getPushRegistrationId();
    }
}

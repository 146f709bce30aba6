/*
 * Fills in each profile field and adds a photo. It checks that the step length is written to the
 * earbuds and that the Zendesk identity is set only once the e-mail is valid. After the activity
 * is ended and begun again, the same row values must show, the values must be in Hawk storage and
 * the photo file must match the picked one byte for byte.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.message.UserConfiguration;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 29: the profile picked on its screen is stored, its step length written to the earbuds, the Zendesk identity set
 * once the e-mail is valid, and the same values and photo show after the app's screen restarts.
 */
public class ProfileTest extends AppStart {
    /**
     * Row ids in screen order; rows() reads each row's value child in this order, so the expected
     * string follows it.
     */
    private static final String[] ROWS = {"name_entry", "email_entry", "age_entry", "gender_entry", "weight_entry", "height_entry", "step_length_entry"};

    @Test
    public void profileKeptAcrossRestart() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_profile");
        app.step("click name_entry");
        app.step("type name_entry/value Ada Lovelace");
        app.step("done name_entry/value");
        app.step("click email_entry");
        // An address with no domain comes first, so the next assert proves a malformed e-mail sets
        // no identity.
        app.step("type email_entry/value ada@");
        app.step("done email_entry/value");
        assertNull(ZendeskConfig.INSTANCE.getIdentity()); // a malformed e-mail sets none
        app.step("type email_entry/value ada@example.com");
        app.step("done email_entry/value");
        app.step("click age_entry");
        app.step("date datePicker 1990-03-14");
        app.step("click button1");
        // One tap on the gender row; the expected rows show Female.
        app.step("click gender_entry");
        app.step("click height_entry");
        // Slider position 0.75 gives the 166 cm height in the expected rows; weight is never set
        // and shows Not set, and the 109 cm step length is not entered here.
        app.step("slide picker 0.75");
        app.step("click confirm_button");
        app.step("click profile_image_container");
        app.step("grant");
        app.step("photo src/test/resources/photo.png");
        // The app's step length is compared with the reserved field of the earbuds' stored
        // USER_CONFIGURATION, which is where it is written.
        final Integer stepLength = AppState.APP_STATE.settings.stepLength.get();
        await("step length written", () -> stepLength.equals(((UserConfiguration) app.inReach.stored.get(DataExchangeType.USER_CONFIGURATION)).reserved));
        final AnonymousIdentity identity = (AnonymousIdentity) ZendeskConfig.INSTANCE.getIdentity();
        // Name and e-mail are joined into one string so one assert covers both.
        assertEquals("Ada Lovelace ada@example.com", identity.getName() + " " + identity.getEmail());
        final List<String> shown = rows();

        // The screen is rebuilt from stored state, so the rows read afterwards cannot come from
        // the old views.
        app.end();
        app.begin();
        app.settle(2000); // the new activity opens on the section the process last showed
        assertEquals("MainActivity > ProfileFragment", app.screen());
        assertEquals(shown, rows());
        assertEquals("[Ada Lovelace, ada@example.com, March 14, 1990, Female, Not set, 166 cm, 109 cm]", shown.toString());
        // Polls the Hawk keys for the persisted step length and e-mail, since storage may be
        // written after the UI updates.
        await("stored", () -> stepLength.equals(Hawk.get("UserSettingsState.steplength")) && "ada@example.com".equals(Hawk.get("UserSettingsState.email")));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/resources/photo.png")),
                Files.readAllBytes(PersistedState.getUserProfileImageFile(RuntimeEnvironment.getApplication()).toPath()));
    }

    /**
     * Returns each row's displayed text in ROWS order.
     */
    private List<String> rows() {
        final List<String> values = new ArrayList<>();
        for (String row : ROWS) {
            values.add(((TextView) app.find(row + "/value")).getText().toString());
        }
        return values;
    }
}

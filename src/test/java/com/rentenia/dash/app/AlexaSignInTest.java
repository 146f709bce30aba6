package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.message.ExternalAssistantConfiguration;

import org.junit.Test;

/**
 * Job 44: Settings -> Alexa -> sign in. The app binds the Alexa service, which reports that nobody is signed in;
 * the sign-in goes through the client's AuthorizationManager with the Login with Amazon stand-in, the app counts
 * the user signed in and asks for the microphone; allowing it makes Alexa the earbuds' assistant, the switch turns
 * it off and on, its controls page opens, and signing out ends it.
 */
public class AlexaSignInTest extends AppStart {
    @Test
    public void signInEnableAlexaAndSignOut() throws Exception {
        toAlexaSignedIn();
        assertEquals("Microphone Access", ((TextView) app.find("navigationBarTitle")).getText().toString());

        // with the microphone allowed, Alexa becomes the earbuds' assistant; the switch turns it off and on
        app.step("click alexaUseMicrophoneButton");
        app.step("grant");
        await("Alexa the earbuds' assistant", () -> assistant() == ExternalAssistantConfiguration.AssistantType.ALEXA);
        app.step("wait 1000");
        app.step("click alexaSwitch");
        await("no assistant", () -> assistant() == ExternalAssistantConfiguration.AssistantType.NONE);
        app.step("wait 1000");
        app.step("click alexaSwitch");
        await("Alexa again", () -> assistant() == ExternalAssistantConfiguration.AssistantType.ALEXA);
        app.step("wait 1000");
        app.step("link alexaAccessStep1Subtitle");
        assertTrue(app.screen(), app.screen().endsWith("AlexaAccessControlsFragment"));
        app.step("back");

        app.step("click navigationBarEndButton");
        await("signed out", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.NOT_SIGNED_IN);
    }

    private ExternalAssistantConfiguration.AssistantType assistant() {
        final Object stored = app.inReach.stored.get(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION);
        return stored == null ? null : ((ExternalAssistantConfiguration) stored).getEnabledAssistant();
    }
}

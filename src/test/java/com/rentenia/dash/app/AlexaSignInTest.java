package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;

import org.junit.Test;

/**
 * Issue 22: Settings -> Alexa -> sign in. The app binds the Alexa service, which reports that nobody is signed in;
 * the sign-in goes through the client's AuthorizationManager with the Login with Amazon stand-in, the app counts
 * the user signed in and asks for the microphone next.
 */
public class AlexaSignInTest extends AppStart {
    @Test
    public void signInReachesTheSignedInState() throws Exception {
        toConnectedSettings();
        app.step("click alexa");
        await("not signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.NOT_SIGNED_IN);
        app.step("click alexaSignInButton");
        await("signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN);
        app.step("wait 1000");
        assertEquals(AlexaController.SignInState.SIGNED_IN, AppState.APP_STATE.alexaManager.getSignInState());
        assertEquals("Microphone Access", ((TextView) app.find("navigationBarTitle")).getText().toString());
    }
}

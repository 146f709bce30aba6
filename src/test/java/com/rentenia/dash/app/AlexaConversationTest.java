package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.ExternalAssistantConversationState;

import avs.VoiceServiceServer;

import org.junit.Test;

/**
 * Job 45: with Alexa signed in and the earbuds' assistant, the earbuds' assistant action opens the headset
 * microphone; the speech goes to the voice service as a Recognize, which stops the capture and answers a Speak
 * that plays; the earbuds hear the conversation state (listening, then not).
 */
public class AlexaConversationTest extends AppStart {
    @Test
    public void earbudActionTalksToAlexa() throws Exception {
        toConnectedSettings();
        app.step("click alexa");
        await("not signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.NOT_SIGNED_IN);
        app.step("click alexaSignInButton");
        await("signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN);
        app.step("wait 1000");
        app.step("click alexaUseMicrophoneButton");
        app.step("grant");
        await("Alexa the earbuds' assistant", () -> ((ExternalAssistantConfiguration) app.inReach.stored
                .get(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION)).getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA);
        app.step("wait 1000");

        app.step("assistant enter 800");
        await("listening", () -> state() == ExternalAssistantConversationState.ListeningState.LISTENING);
        await("Recognize", () -> VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals("SpeechRecognizer.Recognize") && e.audio.length > 16000));
        app.step("wait 4000");
        assertTrue(names(), VoiceServiceServer.events.stream()
                .anyMatch(e -> e.name().equals("SpeechSynthesizer.SpeechFinished")));
        await("not listening", () -> state() == ExternalAssistantConversationState.ListeningState.NOT_LISTENING);
    }

    private static String names() {
        return VoiceServiceServer.events.stream().map(VoiceServiceServer.Event::name).collect(java.util.stream.Collectors.joining(", "));
    }

    private ExternalAssistantConversationState.ListeningState state() {
        final Object stored = app.inReach.stored.get(DataExchangeType.EXTERNAL_ASSISTANT_CONVERSATION_STATE);
        return stored == null ? null : ((ExternalAssistantConversationState) stored).getState();
    }
}

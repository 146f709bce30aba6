package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.bluetooth.HeadsetScoController;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;

import avs.VoiceServiceServer;

import org.junit.Test;

/**
 * Job 45: with Alexa signed in and the earbuds' assistant, the earbuds' assistant action opens the headset
 * microphone; the speech goes to the voice service as a Recognize, which stops the capture and answers a Speak
 * that plays; the earbuds hear the conversation state (listening, then not). A tap while the user speaks ends the
 * listening. Without the headset's call audio Alexa is not ready, and the earbuds hear an error instead.
 */
public class AlexaConversationTest extends AppStart {
    @Test
    public void earbudActionTalksToAlexa() throws Exception {
        toAlexaSignedIn();
        app.step("click alexaUseMicrophoneButton");
        app.step("grant");
        await("Alexa the earbuds' assistant", () -> ((ExternalAssistantConfiguration) app.inReach.stored
                .get(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION)).getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA);
        app.step("wait 1000");

        app.step("assistant enter 800");
        await("listening", () -> state() == ExternalAssistantConversationState.ListeningState.LISTENING);
        await("headset microphone open", () -> HeadsetScoController.INSTANCE.getRecordingState() == HeadsetScoController.RecordingState.READY);
        await("Recognize", () -> VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals("SpeechRecognizer.Recognize") && e.audio.length > 16000));
        app.step("wait 4000");
        assertTrue(names(), VoiceServiceServer.events.stream()
                .anyMatch(e -> e.name().equals("SpeechSynthesizer.SpeechFinished")));
        await("not listening", () -> state() == ExternalAssistantConversationState.ListeningState.NOT_LISTENING);
        await("headset microphone closed", () -> HeadsetScoController.INSTANCE.getRecordingState() == HeadsetScoController.RecordingState.OFF);

        // a second tap while the user still speaks ends the listening: the Recognize carries only what was heard
        VoiceServiceServer.events.clear();
        app.step("assistant enter 5000");
        await("listening again", () -> state() == ExternalAssistantConversationState.ListeningState.LISTENING);
        app.step("wait 1000");
        app.step("assistant select");
        await("ended by the tap", () -> state() == ExternalAssistantConversationState.ListeningState.NOT_LISTENING);
        assertTrue(names(), VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals("SpeechRecognizer.Recognize") && e.audio.length < 32 * 4000));

        // the headset's call audio (HFP) drops: Alexa is no longer ready, and a tap is answered with an error
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, app.inReach.device)
                .putExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED));
        app.step("wait 2000");
        app.step("assistant enter");
        await("error to the earbuds", () -> app.inReach.stored.get(DataExchangeType.EXTERNAL_ASSISTANT_ERROR) != null);
        assertEquals(ExternalAssistantError.ErrorCode.SERVICE_NOT_REACHABLE,
                ((ExternalAssistantError) app.inReach.stored.get(DataExchangeType.EXTERNAL_ASSISTANT_ERROR)).getError());
    }

    private static String names() {
        return VoiceServiceServer.events.stream().map(VoiceServiceServer.Event::name).collect(java.util.stream.Collectors.joining(", "));
    }

    private ExternalAssistantConversationState.ListeningState state() {
        final Object stored = app.inReach.stored.get(DataExchangeType.EXTERNAL_ASSISTANT_CONVERSATION_STATE);
        return stored == null ? null : ((ExternalAssistantConversationState) stored).getState();
    }
}

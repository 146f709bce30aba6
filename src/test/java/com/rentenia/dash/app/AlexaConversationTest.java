package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.ExternalAssistantConversationState;

import avs.VoiceServiceServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        app.step("click alexaSignInButton");
        await("signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN);
        app.step("wait 1000");
        app.step("click alexaUseMicrophoneButton");
        app.step("grant");
        await("Alexa the earbuds' assistant", () -> ((ExternalAssistantConfiguration) app.inReach.stored
                .get(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION)).getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA);
        app.step("wait 1000");

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowAudioRecord.setSource(speech(800));
        app.inReach.stored.put(DataExchangeType.EXTERNAL_ASSISTANT_ACTION, new ExternalAssistantAction(ExternalAssistantAction.ActionType.ENTER));
        app.inReach.answer(DataExchangeType.EXTERNAL_ASSISTANT_ACTION);
        await("listening", () -> state() == ExternalAssistantConversationState.ListeningState.LISTENING);
        await("Recognize", () -> VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals("SpeechRecognizer.Recognize")));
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

    /** 16 kHz 16-bit microphone audio, given as fast as it is spoken: a loud tone of speechMillis, then quiet. */
    static ShadowAudioRecord.AudioRecordSource speech(int speechMillis) {
        return new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                size = Math.min(size & ~1, 640);
                for (int i = 0; i < size; i += 2, sample++) {
                    final int value = sample < speechMillis * 16 ? (int) (12000 * Math.sin(sample * 2 * Math.PI * 300 / 16000)) : 0;
                    buffer[offset + i] = (byte) value;
                    buffer[offset + i + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
                return size;
            }
        };
    }
}

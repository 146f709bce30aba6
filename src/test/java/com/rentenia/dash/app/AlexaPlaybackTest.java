package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.amazon.alexa.api.AlexaPlaybackState;
import com.amazon.alexa.api.AudioPlaybackState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;

import avs.VoiceServiceServer;

import org.junit.Test;

/**
 * Job 46, media: with Alexa signed in, the voice service's Play plays the audio item (PlaybackStarted back, the player
 * info card and the playback state to the app); the app's pause stops it and its play asks the service again; a Stop
 * while nothing plays reports nothing; ClearQueue is confirmed.
 */
public class AlexaPlaybackTest extends AppStart {
    @Test
    public void playStopAndClearQueue() throws Exception {
        toAlexaWithMicrophone();
        app.step("alexa AudioPlayer.Play {\"playBehavior\":\"REPLACE_ALL\",\"audioItem\":{\"audioItemId\":\"song-1\",\"stream\":"
                + "{\"url\":\"cid:song-1\",\"offsetInMilliseconds\":0,\"token\":\"song-1\"}}}");
        await("PlaybackStarted", () -> received("AudioPlayer.PlaybackStarted"));
        await("player info card", () -> alexa().getAlexaPlayerInfoState() == AudioPlaybackState.PLAYING);
        assertEquals(AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE, alexa().getAlexaAudioPlaybackState());

        // the app pauses: the stream stops where it was; then play asks the service for it again
        alexa().pauseAudio();
        await("PlaybackStopped", () -> received("AudioPlayer.PlaybackStopped"));
        await("card done", () -> alexa().getAlexaPlayerInfoState() == AudioPlaybackState.DONE);
        alexa().playAudio();
        await("PlayCommandIssued", () -> received("PlaybackController.PlayCommandIssued"));

        // a Stop while nothing plays reports nothing; ClearQueue is confirmed
        app.step("alexa AudioPlayer.Stop {}");
        app.step("alexa AudioPlayer.ClearQueue {\"clearBehavior\":\"CLEAR_ALL\"}");
        await("PlaybackQueueCleared", () -> received("AudioPlayer.PlaybackQueueCleared"));
        assertEquals(1, VoiceServiceServer.events.stream().filter(e -> e.name().equals("AudioPlayer.PlaybackStopped")).count());
    }

    static AlexaController alexa() {
        return (AlexaController) AppState.APP_STATE.alexaManager;
    }

    static boolean received(String name) {
        return VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals(name));
    }

    /** The payload of the component state NAME in the context of the last event called event. */
    static JsonObject context(String event, String name) {
        final VoiceServiceServer.Event last = VoiceServiceServer.events.stream().filter(e -> e.name().equals(event)).reduce((a, b) -> b).get();
        for (JsonElement state : last.metadata.getAsJsonArray("context")) {
            if (state.getAsJsonObject().getAsJsonObject("header").get("name").getAsString().equals(name)) {
                return state.getAsJsonObject().getAsJsonObject("payload");
            }
        }
        throw new AssertionError(name + " not in " + last.metadata);
    }
}

package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 31: the tutorial playlist lists its videos (last first), and a tap asks the phone's video player to play one
 * with the video key from the native keys.
 */
public class TutorialVideosTest extends AppStart {
    @BeforeClass
    public static void videoKey() {
        System.setProperty("native_keys.ytBrowser", "video-key");
    }

    @Test
    public void playlistListsVideosAndTapPlaysOne() throws Exception {
        toSupport();
        app.step("click tutorial_videos");
        await("videos shown", () -> shown("description") && !text("description").isEmpty());
        assertEquals("Recording a workout", text("description"));
        app.step("pick description 2");
        final Intent played = app.elsewhere.get(app.elsewhere.size() - 1);
        assertEquals("com.google.android.youtube.player.PLAY_VIDEO", played.getAction());
        assertEquals("controls", played.getStringExtra("video_id"));
        assertEquals("video-key", played.getStringExtra("developer_key"));
    }
}

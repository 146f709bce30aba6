/*
 * Mimi personalization flow screen with the shared close button and media volume keys. It notifies
 * MimiSDKClient only when the screen is actually finishing.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import android.media.AudioManager;
import android.os.Bundle;

import io.mimi.sdk.core.PersonalizationFlowActivity;

public final class MimiHearingTestActivity extends PersonalizationFlowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the SDK activity's content is in place before the icon
        // is overlaid.
        CloseButtonHelper.instance.addCloseButton(this);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for recreation, such as rotation, so
        // the callback fires once per completed or closed flow.
        if (this.isFinishing()) MimiSDKClient.INSTANCE.onHearingTestFinished();

    }
}

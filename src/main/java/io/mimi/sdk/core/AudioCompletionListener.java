package io.mimi.sdk.core;

import android.media.MediaPlayer;

/**
 * Silences, stops and releases the player when playback ends, so it must not be reused. It then
 * asks the configurator's configProvider for the result, which PreparationResultCallback reports.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayer mediaPlayer;
    final HearingTestActivity2 activity;

    AudioCompletionListener(HearingTestActivity2 activity, final MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.mediaPlayer.setVolume(0.0f, 0.0f);
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        MimiConfigurator configurator = activity.configurator;
        configurator.configProvider.provide(new PreparationResultCallback(configurator));
    }
}

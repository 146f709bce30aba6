/*
 * Hooks to stop, pause, resume and skip Alexa audio playback, and to add or remove playback
 * listeners.
 */
package com.rentenia.dash.app.alexa.service.api.callbacks;

public interface AudioPlaybackCallbacks {
    void stopPlayback();

    void addAudioPlaybackListener(com.amazon.alexa.api.AudioPlaybackListener listener);

    void pausePlayback();

    void removeAudioPlaybackListener(com.amazon.alexa.api.AudioPlaybackListener listener);

    void resumePlayback();

    void skipPlayback();
}

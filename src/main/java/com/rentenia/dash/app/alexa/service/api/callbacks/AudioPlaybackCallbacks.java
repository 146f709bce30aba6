package com.rentenia.dash.app.alexa.service.api.callbacks;

/**
 * Playback lifecycle hooks plus registration of playback listeners.
 */
public interface AudioPlaybackCallbacks {
    void start();

    void addPlaybackListener(com.amazon.alexa.a.a_2 listener);

    void stop();

    void removePlaybackListener(com.amazon.alexa.a.a_2 listener);

    void pause();

    void release();
}

package com.amazon.alexa;

/**
 * Posted on the event bus when the user stops the playback (PlaybackEventSender.sendStop); whoever plays or queues
 * directives stops.
 */
public final class StateMessages {
    private StateMessages() {
    }

    public static StateMessages create() {
        return new StateMessages();
    }
}

/*
 * Injectable singleton that holds the StorageManager and combines it with per-call arguments to
 * build SpeechQueueManager instances; each create call returns a new manager, and that manager's
 * constructor prepares the given player.
 */
package com.amazon.alexa;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class SpeechQueueManagerCreator {

    private final StorageManager audioStore;

    @Inject
    SpeechQueueManagerCreator(StorageManager audioStore) {
        this.audioStore = audioStore;
    }

    SpeechQueueManager create(SpeechPlayer speechPlayer,
                              EventChannel messageBus,
                              SpeechSynthesizerStateTracker listener,
                              boolean keepSessionOpen) {
        return new SpeechQueueManager(speechPlayer, messageBus, listener, audioStore, keepSessionOpen);
    }
}

package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageId;
import com.amazon.alexa.messages.MessageName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Manages a queue of speech interactions. Each interaction can either be finished or paused.
 */
class SpeechQueueManager extends BaseSpeechSession implements SpeechEventListener {
    private static final String TAG = "mj";
    /**
     * Timeout handed to the keep-alive timer after an interruption: 2 seconds, or 2000 ms.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    private final KeepAliveTimer timeoutTimer = new KeepAliveTimer();

    private final SpeechPlayer speechPlayer;
    private final EventChannel messageBus;
    /**
     * Callbacks are keyed by speech, so an equal speech enqueued twice keeps only the later
     * callback. Guarded by lock.
     */
    private final Map<UriRequest, DirectiveListener> pendingCallbacks;
    private final SpeechEventListener listener;
    private final StorageManager audioStore;
    private final boolean keepSessionOpen;
    private final Queue<UriRequest> speechQueue = new LinkedList<>();
    private final Object lock = new Object();
    /**
     * Set once DialogStateChangedEvent has been dispatched and never cleared, so each instance
     * sends it at most once.
     */
    private boolean finished;

    /**
     * Houses state of SpeechSynthesizer
     *
     * @param speechPlayer     that will manage playback.
     * @param messageBus       that handles dispatching and subscribing to messages and events.
     * @param listener         for SpeechEvent callbacks.
     * @param audioStore       that will manage completed audio files
     * @param keepSessionOpen  Boolean flag which if true would keep the session open(not sending Dialog Finished) even when queue is empty
     */
    SpeechQueueManager(SpeechPlayer speechPlayer, EventChannel messageBus,
                       SpeechSynthesizerStateTracker listener, StorageManager audioStore, boolean keepSessionOpen) {
        this.speechPlayer = speechPlayer;
        this.messageBus = messageBus;
        this.pendingCallbacks = new HashMap();
        this.listener = listener;
        this.audioStore = audioStore;
        this.keepSessionOpen = keepSessionOpen;

        // The player is prepared once per manager, here at construction.
        speechPlayer.prepare();
    }

    private EventBuilder createSpeechEvent(MessageName name, PlaybackToken token) {
        AvsMessage event = AvsMessage.create(MessageHeader.builder()
                        .messageId(MessageId.create())
                        .name(name)
                        .namespace(AvsApiConstants.SpeechSynthesizer.NAMESPACE)
                        .build(),
                SpeechEventPayload.fromToken(token));

        return EventBuilder.builder().message(event).build();
    }

    /**
     * When isInterrupted is true, outstanding callbacks get onAbort and the timer is acquired
     * for DELAY_MILLIS before teardown. When it is false, the pending callbacks stay in the map.
     */
    private void resetState(boolean isInterrupted) {
        if (speechPlayer.isPlaying()) {
            stopPlayer();
        }
        if (isInterrupted) {
            clearPendingCallbacks();
            timeoutTimer.acquire(DELAY_MILLIS, TimeUnit.MILLISECONDS);
        }
        finishInteraction();
    }

    private void stopPlayer() {
        speechPlayer.stop();
    }

    private void finishInteraction() {
        // Stored audio of still-queued speeches is deleted before the queue is cleared. Clearing
        // first would leave those files in the store.
        speechPlayer.reset();

        synchronized (lock) {
            releaseAudio();
            speechQueue.clear();
            // With keepSessionOpen set, this manager never reports the dialog as finished.
            if (!keepSessionOpen
                    && !finished) {
                Log.d(TAG, "Finishing interaction");
                messageBus.dispatch(DialogStateChangedEvent.create(getIdentifier()));
                finished = true;
            }
        }
    }

    private void releaseAudio() {
        // Same monitor as the callers. Java monitors are reentrant, so this nested lock does not
        // block.
        synchronized (lock) {
            Iterator i = speechQueue.iterator();
            while (i.hasNext()) {
                UriRequest speech = (UriRequest) i.next();

                if (speech.hasStoredAudio()) {
                    audioStore.delete(speech.getUri());
                }
            }
        }
    }

    /**
     * Notifies and clears the callbacks associated with the list of speeches to be played.
     */
    private void clearPendingCallbacks() {
        synchronized (lock) {
            for (DirectiveListener callback : pendingCallbacks.values()) {
                callback.onAbort();
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Sent to the background, the speech is interrupted as by stop.
     */
    @Override
    public void onBackground() {
        onStop();
    }

    @Override
    public void onSpeechStarted(UriRequest speech) {
        // Each start acquires the timer, and pause, finish and error each release it.
        timeoutTimer.acquire();
        listener.onSpeechStarted(speech);

        messageBus.dispatch(createSpeechEvent(AvsApiConstants.SpeechSynthesizer.Events.SpeechStarted.NAME, speech.getSource()));
    }

    @Override
    public void onVisible() {
        // Ignore
    }

    /**
     * Enqueues a speech interaction together with its callback.
     *
     * @param speech   being queued up.
     * @param callback for the speech.
     */
    void enqueue(UriRequest speech, DirectiveListener callback) {
        synchronized (lock) {
            // LinkedList.offer always succeeds, so the callback is always recorded.
            if (speechQueue.offer(speech)) {
                pendingCallbacks.put(speech, callback);
            }
        }
    }

    @Override
    public void onSpeechError(UriRequest speech, Exception error) {
        listener.onSpeechError(speech, error);

        // Every pending callback gets onError, not only this speech's. The map is cleared before
        // the reset, so resetState(false) notifies no one again.
        synchronized (lock) {
            for (DirectiveListener callback : pendingCallbacks.values()) {
                callback.onError();
            }
            pendingCallbacks.clear();

            timeoutTimer.release();
            resetState(false);
        }
    }

    /**
     * Passes the speech at the head of the queue to the player.
     */
    @Override
    public void onForeground() {
        // peek leaves the head in place, and only onSpeechFinished removes it. An empty queue only
        // logs.
        synchronized (lock) {
            UriRequest next = speechQueue.peek();
            if (next != null) {
                speechPlayer.play(next, this);
            } else {
                Log.e(TAG, "Could not play speech. Speech queue is empty");
            }
        }
    }

    @Override
    public void onSpeechPaused(UriRequest speech) {
        listener.onSpeechPaused(speech);

        timeoutTimer.release();
    }

    @Override
    public void onSpeechFinished(UriRequest speech) {
        listener.onSpeechFinished(speech);

        messageBus.dispatch(createSpeechEvent(AvsApiConstants.SpeechSynthesizer.Events.SpeechFinished.NAME, speech.getSource()));

        timeoutTimer.release();

        synchronized (lock) {
            // Removes the head, which must be the speech that just finished. Then it either tears
            // down on an empty queue or starts the next speech.
            speechQueue.poll();

            if (speechQueue.isEmpty()) {
                resetState(false);
            } else {
                final UriRequest nextSpeech = speechQueue.peek();
                speechPlayer.play(nextSpeech, this);
            }

            // The finished speech's callback gets onFinished after the next speech starts or teardown
            // runs. resetState(false) leaves the map intact, so the callback is still found here.
            if (pendingCallbacks.containsKey(speech)) {
                pendingCallbacks.remove(speech).onFinished();
            }
        }
    }

    @Override
    public void onHidden() {
        // Ignore
    }

    /**
     * @return true if there is audio queued-up for delivery.
     */
    boolean hasQueuedSpeech() {
        synchronized (lock) {
            return !speechQueue.isEmpty();
        }
    }

    @Override
    public void onStop() {
        finish();
    }

    /**
     * Interrupting path. onStop() and onBackground() both end here.
     */
    void finish() {
        resetState(true);
    }
}

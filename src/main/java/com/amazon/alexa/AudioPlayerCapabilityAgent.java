/*
 * Runs a queue of audio items on one scheduler-backed player. current is the item playing (null
 * when idle), and lastToken and lastOffset describe the stream last started, stopped or finished.
 * Directives act in onMessageSucceeded. The player reports back through onStarted, onFinished and
 * onError, and the last two move on to the next queued item. Every entry point synchronizes on
 * this agent, and each outgoing event goes through the event channel wrapped by EventBuilder.
 */
package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.api.AlexaPlaybackState;
import com.amazon.alexa.api.AudioPlaybackState;
import com.amazon.alexa.audioplayer.payload.AudioItem;
import com.amazon.alexa.audioplayer.payload.ClearQueuePayload;
import com.amazon.alexa.audioplayer.payload.PlayPayload;
import com.amazon.alexa.audioplayer.payload.PlaybackEvent;
import com.amazon.alexa.audioplayer.payload.PlaybackFailedEvent;
import com.amazon.alexa.audioplayer.payload.ProgressReport;
import com.amazon.alexa.audioplayer.payload.Stream;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles the AudioPlayer directives: Play queues an audio item (replacing what plays or is queued as its play
 * behavior says) and the queue plays in turn on its own player; Stop stops it, ClearQueue empties the queue. Tells
 * the voice service how playback goes (PlaybackStarted, PlaybackNearlyFinished, PlaybackFinished, PlaybackStopped,
 * PlaybackFailed, PlaybackQueueCleared, the progress reports the stream asks for), keeps the AudioPlayer context up
 * to date and tells the service's clients whether the playback can be stopped and navigated.
 */
@Singleton
public class AudioPlayerCapabilityAgent extends PendingMessageHandler implements PlaybackProgressSource, ScheduleHandler.Listener {
    private static final String TAG = "AudioPlayerCapabilityAgent";
    private final EventChannel eventBus;
    private final AudioPlayerStateProvider stateProvider;
    private final ScheduledExecutorService executor;
    /**
     * Made by the component factory; this agent is passed as its listener on every play.
     */
    private final ScheduleHandler player;
    private final Deque<AudioItem> queue = new ArrayDeque<>();
    /**
     * Futures for the current stream's progress reports, cancelled whenever that stream stops,
     * finishes or fails.
     */
    private final List<ScheduledFuture<?>> progressReports = new ArrayList<>();
    /**
     * Null means nothing plays, and player callbacks that arrive while it is null are ignored.
     */
    private AudioItem current;
    /**
     * Starts with an empty token so getPlaybackProgress has a non-null token before the first
     * play.
     */
    private PlaybackToken lastToken = PlaybackToken.create("");
    /**
     * In milliseconds. It holds the start offset of the last stream, then the point where that
     * stream stopped or finished.
     */
    private long lastOffset;

    @Inject
    AudioPlayerCapabilityAgent(AlexaComponentFactory componentFactory, EventChannel eventBus,
            AudioPlayerStateProvider stateProvider, ScheduledExecutorService executor) {
        this.eventBus = eventBus;
        this.stateProvider = stateProvider;
        this.executor = executor;
        this.player = componentFactory.createScheduler();
        // Registers as the progress source so the state provider can ask this agent for the
        // current offset.
        stateProvider.setProgressSource(this);
        eventBus.register(this);
    }

    /**
     * Left empty: directives are acted on in onMessageSucceeded.
     */
    @Override
    protected void handleMessage(AvsMessage message, DirectiveListener caller) {
    }

    @Override
    protected void onMessageFailed(AvsMessage message, DirectiveListener caller) {
    }

    @Override
    protected synchronized void onMessageSucceeded(AvsMessage message, DirectiveListener caller) {
        MessageName name = message.getHeader().getName();
        MessagePayload payload = message.getPayload();
        // Any other directive name does nothing, but the caller is still told it finished.
        if (AvsApiConstants.AudioPlayer.Directives.Play.NAME.equals(name)) {
            play((PlayPayload) payload);
        } else if (AvsApiConstants.AudioPlayer.Directives.ClearQueue.NAME.equals(name)) {
            clearQueue(((ClearQueuePayload) payload).getClearBehavior());
        } else if (AvsApiConstants.AudioPlayer.Directives.Stop.NAME.equals(name)) {
            stop();
        }
        // Called after the action, so the directive only counts as done once the queue and player
        // have changed.
        caller.onFinished();
    }

    /**
     * The user stopped the playback.
     */
    @Subscribe
    public synchronized void onStopPlayback(StateMessages event) {
        stop();
    }

    private void play(PlayPayload payload) {
        // REPLACE_ALL drops the queue and stops the current item. REPLACE_ENQUEUED drops only the
        // queue and lets the current item go on. Any other behavior just appends.
        switch (payload.getPlayBehavior()) {
            case REPLACE_ALL:
                queue.clear();
                stop();
                break;
            case REPLACE_ENQUEUED:
                queue.clear();
                break;
            default:
                break;
        }
        queue.add(payload.getAudioItem());
        // The new item starts at once only when idle. After REPLACE_ALL the stop has left current
        // null, so it plays now; after REPLACE_ENQUEUED it waits for the playing item to end.
        if (current == null) {
            playNext();
        }
    }

    private void playNext() {
        // poll returns null on an empty queue, which ends playback and tells clients there is
        // nothing to control.
        current = queue.poll();
        if (current == null) {
            eventBus.dispatch(AudioPlaybackChangedEvent.of(AlexaPlaybackState.NONE));
            return;
        }
        Stream stream = current.getStream();
        // Taken before play, so events and progress refer to this stream while the player has no
        // offset yet.
        lastToken = stream.getToken();
        lastOffset = stream.getOffset();
        player.play(stream.getUrl(), stream.getOffset(), this);
    }

    private void stop() {
        if (current == null) {
            return;
        }
        // Read before player.stop. Math.max turns a negative reading into 0, so -1 becomes 0.
        lastOffset = Math.max(player.getOffsetInMilliseconds(), 0);
        AudioItem stopped = current;
        // Cleared before player.stop, so a callback the player makes while stopping finds no item
        // and returns early.
        current = null;
        player.stop();
        cancelProgressReports();
        stateProvider.setState(lastToken, PlayerState.STOPPED);
        send("PlaybackStopped", PlaybackEvent.create(lastToken, lastOffset));
        // stop never calls playNext, so items still queued wait until a later Play starts the
        // queue again.
        playbackChanged(stopped, AudioPlaybackState.DONE, AlexaPlaybackState.NONE);
    }

    private void clearQueue(ClearQueuePayload.ClearBehavior clearBehavior) {
        queue.clear();
        // Any other behavior leaves the current item playing. CLEAR_ALL also stops it, which sends
        // PlaybackStopped before PlaybackQueueCleared.
        if (clearBehavior == ClearQueuePayload.ClearBehavior.CLEAR_ALL) {
            stop();
        }
        send("PlaybackQueueCleared", null);
    }

    @Override
    public synchronized void onStarted() {
        // A start reported after a stop, or with nothing current, is ignored.
        if (current == null) {
            return;
        }
        stateProvider.setState(lastToken, PlayerState.PLAYING);
        // The offset is the player's reading, or lastOffset (the stream's start offset) while the
        // player reports a negative one.
        PlaybackEvent event = PlaybackEvent.create(lastToken, getPlaybackProgress().getOffset());
        send("PlaybackStarted", event);
        // The player loads the whole stream itself, so the service may send the next one now.
        send("PlaybackNearlyFinished", event);
        scheduleProgressReports(current.getStream());
        playbackChanged(current, AudioPlaybackState.PLAYING, AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE);
    }

    @Override
    public synchronized void onFinished() {
        if (current == null) {
            return;
        }
        // Read before playNext replaces current, lastToken and lastOffset with the next stream's
        // values.
        lastOffset = Math.max(player.getOffsetInMilliseconds(), 0);
        cancelProgressReports();
        stateProvider.setState(lastToken, PlayerState.FINISHED);
        send("PlaybackFinished", PlaybackEvent.create(lastToken, lastOffset));
        playbackChanged(current, AudioPlaybackState.DONE, AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE);
        // Either starts the next queued stream or, on an empty queue, follows the state just sent
        // with NONE.
        playNext();
    }

    @Override
    public synchronized void onError(Exception e) {
        if (current == null) {
            return;
        }
        // lastOffset is not updated here, so the events keep the offset taken when the stream
        // started.
        Log.e(TAG, "Could not play " + current.getStream(), e);
        cancelProgressReports();
        stateProvider.setState(lastToken, PlayerState.STOPPED);
        // String.valueOf turns a null exception message into the text "null" instead of passing
        // null on.
        send("PlaybackFailed", PlaybackFailedEvent.builder()
                .setToken(lastToken)
                .setPlaybackState(stateProvider.getPlaybackState())
                .setError(PlaybackFailedEvent.Error.create(PlaybackFailedEvent.ErrorType.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage())))
                .build());
        playbackChanged(current, AudioPlaybackState.DONE, AlexaPlaybackState.NONE);
        // The failed item is dropped and the queue moves on, as after a normal finish.
        playNext();
    }

    /**
     * The offset of the stream playing, else where the last one stopped or finished.
     */
    @Override
    public synchronized PlaybackProgress getPlaybackProgress() {
        // While playing, the live player offset is used. If it is negative, or nothing plays,
        // lastOffset is used instead.
        long offset = current == null ? lastOffset : player.getOffsetInMilliseconds();
        return new PlaybackProgress(lastToken, offset < 0 ? lastOffset : offset);
    }

    private void scheduleProgressReports(Stream stream) {
        ProgressReport report = stream.getProgressReport();
        if (report == null) {
            return;
        }
        // The one-off report counts from the stream's start, so the wait is delay minus start
        // offset. For example, delay 10000 with offset 4000 schedules it 6000 ms from now. A delay
        // at or below the offset has already passed and is skipped.
        if (report.getDelay() > stream.getOffset()) {
            progressReports.add(executor.schedule(ProgressReportTask.forProgressReportDelay(eventBus, this),
                    report.getDelay() - stream.getOffset(), TimeUnit.MILLISECONDS));
        }
        // A non-positive interval would make scheduleAtFixedRate throw, so it is skipped. Repeats
        // count from now, not from the stream's offset.
        if (report.getInterval() > 0) {
            progressReports.add(executor.scheduleAtFixedRate(ProgressReportTask.forProgressReportInterval(eventBus, this),
                    report.getInterval(), report.getInterval(), TimeUnit.MILLISECONDS));
        }
    }

    private void cancelProgressReports() {
        for (ScheduledFuture<?> report : progressReports) {
            // cancel(false) lets a report that is already running finish and stops all later runs.
            report.cancel(false);
        }
        progressReports.clear();
    }

    private void playbackChanged(AudioItem item, AudioPlaybackState state, AlexaPlaybackState focusState) {
        // Clients get the item's state and lastOffset first, then the control state, so callers
        // set lastOffset before calling this.
        eventBus.dispatch(PlaybackRequestEvent.of(state, item.getAudioItemIdentifier(), lastOffset));
        eventBus.dispatch(AudioPlaybackChangedEvent.of(focusState));
    }

    /**
     * Sends the AudioPlayer event of this name; a null payload sends an empty one.
     */
    private void send(String name, MessagePayload payload) {
        // Every event this agent sends uses the AudioPlayer namespace with the given name.
        MessageHeader header = MessageHeader.builder()
                .namespace(AvsApiConstants.AudioPlayer.NAMESPACE)
                .name(MessageName.create(name))
                .build();
        AvsMessage message = payload == null ? AvsMessage.create(header) : AvsMessage.create(header, payload);
        eventBus.dispatch(EventBuilder.builder().message(message).build());
    }
}

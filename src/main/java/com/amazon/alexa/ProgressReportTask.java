/*
 * Builds and dispatches an AudioPlayer playback event that carries the current token and offset.
 * The two factory methods differ only in the event name, interval-elapsed or delay-elapsed, and
 * because the constructor is private they are the only ways to create a task. Each run reads
 * progress afresh from the PlaybackProgressSource, so the position reported is the one at the
 * moment the task runs.
 */
package com.amazon.alexa;

import com.amazon.alexa.audioplayer.payload.PlaybackEvent;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;

/**
 * Sends a ProgressReport event built from the current playback progress.
 */
public class ProgressReportTask implements Runnable {
    /**
     * Fixed per task by the factory method that created it.
     */
    private final MessageName eventName;
    private final PlaybackProgressSource progressSource;
    private final EventChannel messageBus;

    private ProgressReportTask(
            MessageName eventName,
            EventChannel messageBus,
            PlaybackProgressSource progressSource) {
        this.eventName = eventName;
        this.messageBus = messageBus;
        this.progressSource = progressSource;
    }

    static ProgressReportTask forProgressReportInterval(
            EventChannel messageBus, PlaybackProgressSource progressSource) {
        return new ProgressReportTask(
                AvsApiConstants.AudioPlayer.Events.ProgressReportIntervalElapsed.NAME,
                messageBus,
                progressSource);
    }

    static ProgressReportTask forProgressReportDelay(
            EventChannel messageBus, PlaybackProgressSource progressSource) {
        return new ProgressReportTask(
                AvsApiConstants.AudioPlayer.Events.ProgressReportDelayElapsed.NAME,
                messageBus,
                progressSource);
    }

    @Override
    public void run() {
        // Queried on every run, not at construction, so repeated runs report updated offsets.
        final PlaybackProgress playbackProgress = progressSource.getPlaybackProgress();

        final MessageHeader header =
                MessageHeader.builder()
                        .setNamespace(AvsApiConstants.AudioPlayer.NAMESPACE)
                        .setName(eventName)
                        .build();

        final PlaybackEvent event =
                PlaybackEvent.create(
                        playbackProgress.getToken(),
                        playbackProgress.getOffset());

        // The header and payload form an AvsMessage, which EventBuilder wraps before it goes onto
        // the bus.
        messageBus.dispatch(
                EventBuilder.builder()
                        .setMessage(AvsMessage.create(header, event))
                        .build());
    }
}

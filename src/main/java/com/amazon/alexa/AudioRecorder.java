/*
 * Records 16 kHz mono 16-bit PCM from the device microphone and streams it into an AudioSink
 * obtained from StorageManager. startRecording checks the permission, refuses a second recording,
 * builds a fresh AudioRecord, verifies it is initialized and idle, starts it, then hands a
 * RecordingTask to a single-thread executor. stopRecording stops and releases the recorder and
 * interrupts that task. The synchronized methods share audioRecord and recordingFuture under the
 * instance lock. Each start failure is logged and dispatched as an ErrorEvent on the EventChannel,
 * and startRecording then returns false.
 */
package com.amazon.alexa;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manages recording audio from the default microphone. Pushes audio to a given (configured) audio
 * sink ({@link AudioSink}).
 *
 */
@Singleton
public class AudioRecorder {

    private static final String TAG = "bf";

    /**
     * Shared by the recorder's internal buffer and the task's read buffer, so both always use the
     * same size.
     */
    static final int bufferSize;

    private final Context context;
    private final StorageManager sinkFactory;
    private final EventChannel messageBus;
    private final LevelCalculator levelCalculator;
    private final ExecutorService recordingExecutor;

    /**
     * Null until a task is submitted and again after stopRecording; a finished future also counts
     * as not recording.
     */
    private Future<?> recordingFuture;
    private AudioRecord audioRecord;

    static {
        final int minBufferSize =
                AudioRecord.getMinBufferSize(
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
        // Never below 1280 bytes, which is 640 samples or 40 ms at 16 kHz; if getMinBufferSize
        // returns a negative error code, the max still yields 1280.
        bufferSize = Math.max(1280, minBufferSize);
    }

    @Inject
    AudioRecorder(
            final Context context,
            final StorageManager sinkFactory,
            final EventChannel messageBus,
            final LevelCalculator levelCalculator) {
        this.context = context;
        this.sinkFactory = sinkFactory;
        this.messageBus = messageBus;
        this.levelCalculator = levelCalculator;
        this.recordingExecutor = ThreadPools.newSingleThreadCached("audio-provider-recording-thread");
    }

    /**
     * Turns a record state into text for log and error messages; any other value becomes UNKNOWN.
     */
    private static String describeRecordState(final int state) {
        switch(state) {
            case AudioRecord.RECORDSTATE_RECORDING:
                return "RECORDSTATE_RECORDING";
            case AudioRecord.RECORDSTATE_STOPPED:
                return "RECORDSTATE_STOPPED";
            default:
                return "UNKNOWN";
        }
    }

    synchronized boolean startRecording() {
        boolean hasPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            Log.e(TAG, "Do not have permission to record audio");
            // A missing permission is reported as unrecoverable, unlike the other start failures
            // here.
            messageBus.dispatch(ErrorEvent.unrecoverable("Do not have permission to record audio"));
            return false;
        }

        if (isRecording()) {
            Log.e(TAG, "Cannot start recording while already recording");
            messageBus.dispatch(ErrorEvent.recoverable("Cannot start recording while already recording"));
            return false;
        }

        // A recorder left from an earlier attempt is released before it is replaced.
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord =
                new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);

        // A failed AudioRecord construction shows up as a non-initialized state rather than an
        // exception.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Unable to start recording. AudioRecord state is not INITIALIZED");
            audioRecord.release();
            messageBus.dispatch(
                    ErrorEvent.recoverable("Unable to start recording. AudioRecord state is not INITIALIZED"));
            return false;
        }

        // A freshly built recorder is expected to report STOPPED; any other state is treated as
        // the microphone being busy.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            final String message = "Unable to start recording. "
                + "Some other process has the microphone. Current recorder state: "
                + describeRecordState(audioRecord.getRecordingState());
            Log.e(TAG, message);
            audioRecord.release();
            messageBus.dispatch(ErrorEvent.recoverable(message));
            return false;
        }

        // The sink is created before starting so it can be cancelled if the start fails below.
        final AudioSink sink = sinkFactory.createSink();
        final RecordingTask recordingTask =
                new RecordingTask(sink, audioRecord, messageBus, levelCalculator);

        audioRecord.startRecording();

        if(audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            final String message = "Unable to start recording. "
                    + "Current AudioRecorder state: "
                    + describeRecordState(audioRecord.getRecordingState());

            Log.e(TAG, message);

            // On a failed start the sink is cancelled and the recorder released; recordingFuture
            // stays unchanged.
            sink.cancel();
            audioRecord.release();
            messageBus.dispatch(ErrorEvent.unrecoverable(message));
            return false;
        } else {
            // Only here does recordingFuture become non-null, making isRecording true until the
            // task ends.
            recordingFuture = recordingExecutor.submit(recordingTask);
            return true;
        }
    }

    /**
     * Stops capture, interrupts the task through cancel(true) so its loop exits at the interrupt
     * check, then releases the recorder. Does nothing when no recorder exists.
     */
    synchronized void stopRecording() {
        if (audioRecord != null) {
            Log.d(TAG, "Stopping recording");
            audioRecord.stop();
            if (recordingFuture != null) {
                recordingFuture.cancel(true);
                recordingFuture = null;
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    synchronized boolean isRecording() {
        return recordingFuture != null && !recordingFuture.isDone();
    }

    /**
     * Runs on the recording executor and copies each buffer read from the recorder into the sink's
     * output stream until it is interrupted, a read returns an error, or an IOException occurs.
     */
    static class RecordingTask implements Runnable {
        private final AudioSink sink;
        private final AudioRecord audioRecord;
        private final EventChannel messageBus;
        private final LevelCalculator levelCalculator;

        /**
         * Ensures only one RecognizeRequest is dispatched per task.
         */
        private boolean hasSentStart = false;
        private int bytesWritten = 0;

        RecordingTask(
                AudioSink sink,
                AudioRecord audioRecord,
                EventChannel messageBus,
                LevelCalculator levelCalculator) {
            this.sink = sink;
            this.audioRecord = audioRecord;
            this.messageBus = messageBus;
            this.levelCalculator = levelCalculator;
        }

        @Override
        public void run() {
            // try-with-resources closes the sink stream on every exit path, including an
            // IOException.
            try (OutputStream out = sink.getOutputStream()) {
                final ByteBuffer audioBuffer = ByteBuffer.allocate(bufferSize);

                while (!Thread.interrupted()) {
                    // read fills the backing array directly, so the position is reset before the
                    // buffer is viewed as shorts.
                    audioBuffer.position(0);
                    final int bytesRead = audioRecord.read(audioBuffer.array(), 0, bufferSize);

                    switch (bytesRead) {
                        case AudioRecord.ERROR:
                            Log.e(TAG, "Unknown error copying data to Attachment");
                            break;
                        case AudioRecord.ERROR_BAD_VALUE:
                            Log.e(TAG, "Invalid arguments to AudioRecord");
                            break;
                        case AudioRecord.ERROR_INVALID_OPERATION:
                            Log.e(TAG, "AudioRecord object not properly initialized");
                            break;
                        case AudioRecord.ERROR_DEAD_OBJECT:
                            Log.e(TAG, "AudioRecord object no longer valid. Needs to be recreated");
                            break;
                        default:
                            // The level is computed over the whole buffer read as little-endian
                            // 16-bit samples, matching ENCODING_PCM_16BIT.
                            float newVolume = levelCalculator.calculateLevel(
                                    audioBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
                            // The volume event is built only when something subscribes to it.
                            if (messageBus.hasSubscriber(UserSpeechVolumeChangedEvent.class)) {
                                messageBus.dispatch(UserSpeechVolumeChangedEvent.of(newVolume));
                            }
                            bytesWritten += bytesRead;

                            if (audioBuffer.hasArray()) {
                                out.write(audioBuffer.array(), 0, bytesRead);
                                out.flush();
                            }
                            break;
                    }

                    // Any negative error code ends the loop here after the switch has logged its
                    // specific cause.
                    if (bytesRead < 0) {
                        Log.e(TAG, "Error copying bytes to attachment");
                        break;
                    }

                    // Sent after the first non-error read has been written, carrying the sink
                    // identifier.
                    if (!hasSentStart) {
                        hasSentStart = true;
                        messageBus.dispatch(RecognizeRequest.create(sink.getIdentifier()));
                    }
                }
            } catch (IOException e) {
                // A failed write, flush or close ends recording; only the log records it.
                Log.e(TAG, e.getMessage(), e);
            }

            Log.d(TAG, "Done recording. Wrote " + bytesWritten + " bytes");
        }
    }
}

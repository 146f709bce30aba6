/*
 * Plays float samples from a ring buffer through an AudioTrack on a dedicated high-priority
 * thread. The constructor sizes the track from the device's minimum buffer and native rate and
 * registers for periodic position callbacks. Each callback asks HearingTestActivity2 to render
 * more audio, while run() keeps moving buffered samples into the track. Playback starts muted, and
 * the volume is raised 120 ms after play. interrupt() or the end of run() releases the track and
 * clears the field.
 */
package io.mimi.sdk.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import com.audio.buffer.FloatRingBuffer;

import java.lang.reflect.Method;

class AudioOutputThread extends Thread implements AudioTrack.OnPlaybackPositionUpdateListener
{
    private float volume;
    int notificationPeriod;
    int chunkSize;
    private int requestedChunkSize;
    private int frameSize;
    AudioTrack track;
    private static final String TAG;
    boolean playing;
    Listener listener;
    int sampleRate;
    final FloatRingBuffer buffer;

    AudioOutputThread(final int requestedChunkSize) {
        this.volume = AudioTrack.getMaxVolume();
        this.requestedChunkSize = requestedChunkSize;
        this.sampleRate = AudioTrack.getNativeOutputSampleRate(3);
        final int minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, 12, 4);
        // Example: a minimum buffer of 7680 bytes gives frameSize 7680 / 4 / 2 = 960. The
        // notification period below is then 480, and the ring buffer holds 960 * 16 = 15360
        // values.
        this.frameSize = minBufferSize / 4 / 2;
        this.chunkSize = this.requestedChunkSize;
        // set the notification period to be half of the frame size
        this.notificationPeriod = this.frameSize / 2;
        new StringBuilder("AudioTrack creation with frame size: ").append(this.frameSize).append(" sample rate: ").append(this.sampleRate);
        final AudioAttributes.Builder setLegacyStreamType = new AudioAttributes.Builder().setUsage(1).setContentType(2).setLegacyStreamType(3);
        final AudioFormat build = new AudioFormat.Builder().setEncoding(4).setSampleRate(this.sampleRate).setChannelMask(12).build();
        // Only API 24 gets the extra attribute flag; other levels keep the default flags.
        if (Build.VERSION.SDK_INT == 24) {
            setLegacyStreamType.setFlags(256);
        }
        // API 26 and newer use the builder, which also sets a performance mode; older levels use
        // the constructor with the same attributes, format and size.
        if (Build.VERSION.SDK_INT >= 26) {
            this.track = new AudioTrack.Builder().setAudioFormat(build).setAudioAttributes(setLegacyStreamType.build()).setTransferMode(1).setBufferSizeInBytes(minBufferSize).setPerformanceMode(1).build();
        }
        else {
            this.track = new AudioTrack(setLegacyStreamType.build(), build, minBufferSize, 1, 0);
        }
        // Trims the track buffer to frameSize frames; setBufferSizeInFrames exists only from API
        // 24.
        if (Build.VERSION.SDK_INT >= 24) {
            this.track.setBufferSizeInFrames(this.frameSize);
        }
        this.track.setPlaybackPositionUpdateListener(this);
        this.track.setPositionNotificationPeriod(this.notificationPeriod);
        // Starts muted; run() raises the volume once play() has been called.
        this.setVolume(AudioTrack.getMinVolume());
        this.buffer = new FloatRingBuffer(this.frameSize * 2 * 4 * 2);
    }

    static String getTag() {
        return AudioOutputThread.TAG;
    }

    /**
     * Returns -1 when the track is released or the reflective call fails. Otherwise it adds one
     * frameSize buffer in milliseconds, e.g. 960 * 1000 / 48000 = 20.
     */
    final int getLatency() {
        int n;
        if (this.track == null) {
            n = -1;
        }
        else {
            try {
                // AudioTrack.getLatency is hidden, so it is looked up by reflection
                final Method method = this.track.getClass().getMethod("getLatency", (Class<?>[])new Class[0]);
                n = (Integer)method.invoke(this.track, new Object[0]) + this.frameSize * 1000 / this.sampleRate;
                return n;
            }
            catch (Exception ex) {
                return -1;
            }
        }
        return n;
    }

    final void setVolume(final float volume) {
        // The minimum volume is applied at once on the calling thread. Any other value is stored
        // and applied by a new thread after 120 ms. An IllegalStateException from the track is
        // ignored.
        if (volume == AudioTrack.getMinVolume()) {
            this.volume = volume;
            try {
                if (this.track != null) {
                    this.track.setVolume(this.volume);
                }
            }
            catch (IllegalStateException ex) {}
        }
        else {
            this.volume = volume;
            // raise the volume after a short delay
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Thread.sleep(120L);
                        try {
                            if (AudioOutputThread.this.track != null) {
                                AudioOutputThread.this.track.setVolume(AudioOutputThread.this.volume);
                            }
                        }
                        catch (IllegalStateException ex) {}
                    }
                    catch (InterruptedException ex2) {
                        // If the sleep is interrupted, the stored volume is never applied to the
                        // track.
                        AudioOutputThread.getTag();
                    }
                }
            }).start();
        }
    }

    /**
     * Releases the track before setting the interrupt, and nulls the field so getLatency returns
     * -1 and run() skips its own release.
     */
    public void interrupt() {
        try {
            if (this.track != null) {
                this.track.flush();
                this.track.stop();
                this.track.setPositionNotificationPeriod(0);
                this.track.release();
                this.track = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        super.interrupt();
    }

    public void onMarkerReached(final AudioTrack audioTrack) {
    }

    /**
     * Fires every notificationPeriod frames of playback, asking the activity to render that many
     * frames at the track's sample rate.
     */
    public void onPeriodicNotification(final AudioTrack audioTrack) {
        HearingTestActivity2.getInstance().renderAudio(this.notificationPeriod, this.sampleRate);
    }

    @Override
    public void run() {
        // Raises this thread's scheduling priority so the write loop keeps up with playback.
        android.os.Process.setThreadPriority(-19);
        final float[] array = new float[this.chunkSize];
        this.playing = true;
        this.track.play();
        this.setVolume(AudioTrack.getMaxVolume());
        while (!Thread.interrupted()) {
            try {
                // The lock covers the wait on playing and the peek, write and consume step; wait()
                // releases it while paused.
                synchronized (this) {
                    while (!this.playing) {
                        this.wait();
                    }
                    if (!this.playing) {
                        continue;
                    }
                    // available is how many values peek placed in array; zero or less means
                    // nothing is queued, and the loop tries again at once.
                    final int available = this.buffer.peek(array, this.chunkSize);
                    if (available <= 0) {
                        continue;
                    }
                    // consume gets the count that track.write returned, which can be smaller than
                    // the count that was peeked.
                    this.buffer.consume(array, this.track.write(array, 0, available, 0), true);
                    final int sdkInt = Build.VERSION.SDK_INT;
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        // Runs once the loop sees the interrupt flag; skipped if interrupt() already released the
        // track.
        if (this.track != null) {
            this.track.flush();
            this.track.stop();
            this.track.setPositionNotificationPeriod(0);
            this.track.release();
            this.track = null;
        }
    }

    static {
        TAG = "a";
    }

    public interface Listener
    {
        void onEvent();
    }
}

/*
 * Keeps the music stream's volume, mute flag and audio mode in step between the Speaker interface
 * and Android's AudioManager. setVolume, adjustVolume and setMute write through to the system and
 * update the cached values. syncFromSystem compares the cache with the live system state. In an
 * unchanged mode it adopts the system values and publishes VolumeChanged; after a mode change it
 * pushes the cached values back. Percent values are converted to and from stream steps using the
 * stream's maximum.
 */
package com.amazon.alexa;

import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VolumeController {
    private static final String TAG = "kx";

    private final EventChannel eventBus;
    private final AudioManager audioManager;
    private final DelayedTaskScheduler stateListener;
    /**
     * Cached last-applied or last-adopted state; volume is stored in stream steps, not in percent.
     */
    private boolean muted;
    private int volume;
    private int mode;

    @Inject
    VolumeController(EventChannel eventBus, AudioManager audioManager, DelayedTaskScheduler stateListener) {
        this.eventBus = eventBus;
        this.audioManager = audioManager;
        this.stateListener = stateListener;
        // Snapshot taken at construction, so the first syncFromSystem has values to compare
        // against.
        this.volume = getSystemVolume();
        this.mode = audioManager.getMode();
        this.muted = isSystemMuted();
    }

    void syncFromSystem() {
        int currentVolume = getSystemVolume();
        boolean currentMuted = isSystemMuted();
        int currentMode = audioManager.getMode();
        // All three differences are computed from the cache before any field changes.
        boolean modeChanged = this.mode != currentMode;
        boolean volumeChanged = this.volume != currentVolume;
        boolean muteChanged = this.muted != currentMuted;
        Log.d(TAG, "updateFromSystem: " + volume + " " + muted);
        // Example with cached volume 5 and system volume now 8. If the mode also changed, 5 is
        // written back to the system and nothing is published. If the mode is the same, the cache
        // becomes 8 and VolumeChanged reports 53 percent for a maximum of 15.
        if (volumeChanged && modeChanged) {
            applySystemVolume(volume);
        } else if (volumeChanged) {
            this.volume = currentVolume;
        }
        if (muteChanged && modeChanged) {
            applySystemMute(muted);
        } else if (muteChanged) {
            this.muted = currentMuted;
        }
        // Only changes made while the mode stayed the same are reported to the service.
        if (!modeChanged && (muteChanged || volumeChanged)) {
            publishVolumeChanged(toPercent(volume), muted);
        }
        Log.d(TAG, "updateFromSystem after: " + volume + " " + muted);
        // Overwrites any mode that applySystemVolume or applySystemMute recorded above with the
        // mode read at the start of this sync.
        this.mode = currentMode;
        // Outside MODE_NORMAL the scheduler is asked to reschedule; in normal mode it is not.
        if (this.mode != AudioManager.MODE_NORMAL) {
            stateListener.reschedule();
        }
    }

    void adjustVolume(long adjustment) {
        // The adjustment is converted to steps, added to the cached volume and clamped to 0..max.
        // With a maximum of 15 and volume 10, -30 truncates -4.5 to -4, giving 6. +50 gives 7 + 10
        // = 17, which is clamped to 15.
        int currentVol = toStreamVolume(adjustment) + volume;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVol > maxVolume) {
            currentVol = maxVolume;
        }
        applySystemVolume(currentVol < 0 ? 0 : currentVol);
    }

    void setVolume(long percent) {
        // There is no clamping here: 100 maps to the maximum, and 50 with a maximum of 15
        // truncates 7.5 to 7.
        applySystemVolume(toStreamVolume(percent));
    }

    void setMute(boolean mute) {
        Log.d(TAG, "setMute: " + volume + " " + mute);
        applySystemMute(mute);
    }

    int getVolumePercent() {
        // Reads the live system volume, not the cache.
        return toPercent(getSystemVolume());
    }

    boolean isMuted() {
        return muted;
    }

    private void applySystemVolume(int volume) {
        Log.d(TAG, "updateSystemVolume: " + this.volume + " " + muted + " " + this);
        // The cache and mode are set before the system call, so a following sync in the same mode
        // sees no difference and publishes nothing.
        this.volume = volume;
        mode = audioManager.getMode();
        // Flags 0 means no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d(TAG, "updateSystemVolume after: " + this.volume + " " + muted + " " + this);
    }

    private void applySystemMute(boolean mute) {
        Log.d(TAG, "updateSystemMute: " + volume + " " + muted + " " + this);
        muted = mute;
        mode = audioManager.getMode();
        // From API 23 mute is toggled with ADJUST_MUTE or ADJUST_UNMUTE; older versions use
        // setStreamMute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (muted) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
        Log.d(TAG, "updateSystemMute after: " + volume + " " + muted + " " + this);
    }

    private int toPercent(long streamVol) {
        // Rounds to the nearest integer: step 7 of 15 is 46.67, reported as 47.
        return (int) Math.round(streamVol * 100.0 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    private int toStreamVolume(long percent) {
        return (int) (percent * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100.0);
    }

    private boolean isSystemMuted() {
        // Before API 23 a stream volume of 0 counts as muted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    private int getSystemVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void publishVolumeChanged(int currentVolumePercent, boolean isMuted) {
        VolumeStatePayload volumeStatePayload = VolumeStatePayload.builder()
                .setMuted(isMuted)
                .setVolume(currentVolumePercent)
                .build();
        AvsMessage volumeChanged = AvsMessage.create(MessageHeader.builder()
                .namespace(AvsApiConstants.Speaker.NAMESPACE)
                .name(AvsApiConstants.Speaker.Events.VolumeChanged.NAME)
                .build(), volumeStatePayload);
        eventBus.dispatch(EventBuilder.builder().message(volumeChanged).build());
    }
}

/*
 * Describes an audio focus request as a pair of an Android audio stream and a focus gain duration;
 * each enum carries the matching AudioManager constant for platform calls. Policies are ranked by
 * duration alone: comparePriority, and compareTo through it, puts persistent focus first, then
 * transient exclusive, then the other transient kinds. equals and hashCode likewise look only at
 * the duration and the runtime class, so the stream plays no part in ranking or equality.
 */
package com.amazon.alexa;

import android.media.AudioManager;

import java.util.Objects;

public abstract class AudioFocusPolicy implements Comparable<AudioFocusPolicy> {

    public enum AudioStream {
        ALARM(AudioManager.STREAM_ALARM),
        DTMF(AudioManager.STREAM_DTMF),
        MUSIC(AudioManager.STREAM_MUSIC),
        NOTIFICATION(AudioManager.STREAM_NOTIFICATION),
        RING(AudioManager.STREAM_RING),
        SYSTEM(AudioManager.STREAM_SYSTEM),
        VOICE_CALL(AudioManager.STREAM_VOICE_CALL),
        ;
        private int value;

        AudioStream(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FocusDuration {
        // Possible values of the AudioManager.AUDIOFOCUS_* constants.
        PERSISTENT(AudioManager.AUDIOFOCUS_GAIN),
        TRANSIENT(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT),
        TRANSIENT_EXCLUSIVE(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE),
        TRANSIENT_MAY_DUCK(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK),
        ;
        private int value;

        FocusDuration(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract AudioStream getStream();

    public abstract FocusDuration getDuration();

    public static AudioFocusPolicy create(AudioStream stream, FocusDuration duration) {
        return new AudioFocusPolicyImpl(stream, duration);
    }

    public boolean isPersistent() {
        return getDuration() == FocusDuration.PERSISTENT;
    }

    /**
     * A negative result means this policy ranks above other. For example, PERSISTENT against
     * TRANSIENT returns -1, and TRANSIENT_EXCLUSIVE against PERSISTENT returns 1. TRANSIENT
     * against TRANSIENT_MAY_DUCK returns 0, because no earlier branch applies.
     */
    public int comparePriority(AudioFocusPolicy other) {
        FocusDuration myDuration = this.getDuration();
        FocusDuration otherDuration = other.getDuration();
        if (myDuration == otherDuration) {
            return 0;
        } else if (myDuration == FocusDuration.PERSISTENT) {
            return -1;
        } else if (otherDuration == FocusDuration.PERSISTENT) {
            return 1;
        } else if (myDuration == FocusDuration.TRANSIENT_EXCLUSIVE) {
            return -1;
        } else if (otherDuration == FocusDuration.TRANSIENT_EXCLUSIVE) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(AudioFocusPolicy anotherPolicy) {
        return comparePriority(anotherPolicy);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because of the getClass test, policies of different subclasses are never equal, even
        // when their durations match.
        if (obj == null || getClass() != obj.getClass()) return false;
        AudioFocusPolicy that = (AudioFocusPolicy) obj;
        return getDuration() == that.getDuration();
    }

    @Override
    public int hashCode() { return Objects.hash(getDuration()); }
}

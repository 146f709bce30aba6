/*
 * Holds a Recognize payload's audio profile and format, either of which may be null, and gives it
 * value semantics: equals and hashCode both use the two fields, and toString prints them.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AudioProfile;

import java.util.Objects;

abstract class RecognizePayloadValue extends RecognizePayload {
    private final AudioProfile profile;
    private final AudioFormat format;

    RecognizePayloadValue(AudioProfile profile, AudioFormat format) {
        this.profile = profile;
        this.format = format;
    }

    @Override
    public AudioProfile getProfile() {
        return this.profile;
    }

    @Override
    public AudioFormat getFormat() {
        return this.format;
    }

    @Override
    public String toString() {
        return "RecognizePayload{profile=" + this.profile + ", format=" + this.format + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any RecognizePayload, not only this class, and reads the other side through its
        // getters; Objects.equals counts two nulls as equal.
        if (obj instanceof RecognizePayload) {
            RecognizePayload that = (RecognizePayload) obj;
            return Objects.equals(this.profile, that.getProfile())
                    && Objects.equals(this.format, that.getFormat());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two fields keeps equal payloads hashing alike.
        return Objects.hash(this.profile, this.format);
    }
}

/*
 * Abstract base for the stutter-finished event holding a required token, a track offset and a
 * stutter duration, both labelled in milliseconds. It has value equality against any
 * PlaybackStutterFinishedEvent.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;

abstract class PlaybackStutterFinishedEventPayload extends PlaybackStutterFinishedEvent {

    private final PlaybackToken token;

    private final long offset;

    private final long stutterDuration;

    PlaybackStutterFinishedEventPayload(
        PlaybackToken token,
        long offset,
        long stutterDuration) {
        // Only the token is required. The offset and stutter duration are primitives and are
        // stored without checks.
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
        this.offset = offset;
        this.stutterDuration = stutterDuration;
    }

    @Override
    public PlaybackToken getToken() {
        return token;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public long getStutterDuration() {
        return stutterDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlaybackStutterFinishedEvent) {
            PlaybackStutterFinishedEvent that = (PlaybackStutterFinishedEvent)o;
            // All three values must match, and the two longs are compared with ==.
            return this.token.equals(that.getToken())
                && this.offset == that.getOffset()
                && this.stutterDuration == that.getStutterDuration();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.token.hashCode();
        h *= 1000003;
        // Each long is folded into an int by XORing its upper and lower 32 bits before it is mixed
        // in. A stutter of 250 contributes 250, because its upper half is zero.
        h ^= (this.offset >>> 32) ^ this.offset;
        h *= 1000003;
        h ^= (this.stutterDuration >>> 32) ^ this.stutterDuration;
        return h;
    }

    @Override
    public String toString() {
        return "PlaybackStutterFinishedEventPayload{"
            + "token=" + token + ", "
            + "offsetInMilliseconds=" + offset + ", "
            + "stutterDurationInMilliseconds=" + stutterDuration
            + "}";
    }
}

/*
 * Abstract playback event base holding a required token and an offset, labelled in milliseconds.
 * It has value equality against any PlaybackEvent.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;

abstract class PlaybackEventPayload extends PlaybackEvent {

    private final PlaybackToken token;

    private final long offset;

    PlaybackEventPayload(
        PlaybackToken token,
        long offset) {
        // Only the token is null-checked. The offset is a primitive, and any value, including a
        // negative one, is stored as given.
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
        this.offset = offset;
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
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlaybackEvent) {
            PlaybackEvent that = (PlaybackEvent)o;
            return this.token.equals(that.getToken())
                && this.offset == that.getOffset();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.token.hashCode();
        h *= 1000003;
        // The long offset is folded to an int by XORing its high and low halves. An offset of 5000
        // contributes 5000, while an offset of 2^32 contributes 1.
        h ^= (this.offset >>> 32) ^ this.offset;
        return h;
    }

    @Override
    public String toString() {
        return "PlaybackEventPayload{"
            + "token=" + token + ", "
            + "offsetInMilliseconds=" + offset
            + "}";
    }
}

/*
 * Abstract playback-failure event base plus the builder that produces it. Token, playback state
 * and error are all optional: the constructor stores nulls, and equals, hashCode and toString
 * treat a null field as a value in its own right. The builder collects the three values through
 * chained setters and, in build, passes them to the generated subclass whether they were set or
 * not.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackState;
import com.amazon.alexa.PlaybackToken;

abstract class PlaybackFailedEventPayload extends PlaybackFailedEvent {

    private final PlaybackToken token;

    private final com.amazon.alexa.PlaybackState playbackState;

    private final Error error;

    PlaybackFailedEventPayload(
        PlaybackToken token,
        PlaybackState playbackState,
        Error error) {
        // There are no null checks, so an event built without a token, state or error is accepted
        // as it is.
        this.token = token;
        this.playbackState = playbackState;
        this.error = error;
    }

    @Override
    public PlaybackToken getToken() {
        return token;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlaybackFailedEvent) {
            PlaybackFailedEvent that = (PlaybackFailedEvent)o;
            // Each field is compared null-safely: two events are equal when every pair of fields
            // is either both null or equal by equals.
            return (this.token == null ? that.getToken() == null : this.token.equals(that.getToken()))
                && (this.playbackState == null ? that.getPlaybackState() == null : this.playbackState.equals(that.getPlaybackState()))
                && (this.error == null ? that.getError() == null : this.error.equals(that.getError()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A null field contributes 0 to the hash, which matches the rule in equals that two nulls
        // are equal.
        h ^= (this.token == null) ? 0 : this.token.hashCode();
        h *= 1000003;
        h ^= (this.playbackState == null) ? 0 : this.playbackState.hashCode();
        h *= 1000003;
        h ^= (this.error == null) ? 0 : this.error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The state is printed under the label currentPlaybackState, not under the field name.
        return "PlaybackFailedEventPayload{"
            + "token=" + token + ", "
            + "currentPlaybackState=" + playbackState + ", "
            + "error=" + error
            + "}";
    }

    /**
     * Fields start null. Each setter overwrites one field and returns this, so calls can chain in
     * any order and the last call for a field wins.
     */
    static final class Builder extends PlaybackFailedEvent.Builder {
        private PlaybackToken token;
        private PlaybackState playbackState;
        private Error error;

        @Override
        public PlaybackFailedEvent.Builder setToken(PlaybackToken token) {
            this.token = token;
            return this;
        }

        @Override
        public PlaybackFailedEvent.Builder setPlaybackState(PlaybackState playbackState) {
            this.playbackState = playbackState;
            return this;
        }

        @Override
        public PlaybackFailedEvent.Builder setError(Error error) {
            this.error = error;
            return this;
        }

        @Override
        public PlaybackFailedEvent build() {
            // Unset fields are passed on as null. build can be called again, and each call uses
            // the builder's current values.
            return new AutoValue_PlaybackFailedEvent(
                token,
                playbackState,
                error);
        }
    }
}

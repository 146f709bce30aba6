package com.amazon.alexa;

/**
 * Where the audio player stands at one moment: the token of the stream it holds and the offset in milliseconds.
 */
public final class PlaybackProgress {
    private final PlaybackToken token;
    private final long offset;

    public PlaybackProgress(PlaybackToken token, long offset) {
        this.token = token;
        this.offset = offset;
    }

    public PlaybackToken getToken() { return token; }

    public long getOffset() { return offset; }
}

package com.amazon.alexa.audioplayer.payload;

import android.net.Uri;

import com.amazon.alexa.PlaybackToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Date;

/**
 * Stream object of an audio item.
 */
public abstract class Stream {

    /**
     * Defines the formats that the audio player must support.
     */
    public enum StreamFormat {
        /**
         * audio/mpeg.
         */
        AUDIO_MPEG
    }

    /**
     * Returns the URI of the stream.
     *
     * @return uri
     */
    public abstract Uri getUrl();

    /**
     * Returns offset in milliseconds, upon which to begin playback of the stream.
     *
     * @return offset
     */
    public abstract long getOffset();

    /**
     * Returns a token that represents the stream.
     *
     * @return token
     */
    public abstract PlaybackToken getToken();

    /**
     * Returns an optional time after which the stream becomes invalid.
     *
     * @return expiryTime
     */
    public abstract Date getExpiryTime();

    /**
     * Returns the required format of the audio stream that the audio player must support.
     *
     * @return streamFormat
     */
    public abstract StreamFormat getStreamFormat();

    /**
     * Returns a token that represents the expected previous stream from which the directive should
     * queue.
     *
     * @return expectedPreviousToken
     */
    public abstract PlaybackToken getExpectedPreviousToken();

    /**
     * Returns a ProgressReport configuration object.
     *
     * @return progressReport
     */
    public abstract ProgressReport getProgressReport();

    /**
     * Gson adapter used to read and write a Stream, including its nested token and progress
     * report.
     */
    public static TypeAdapter<Stream> createTypeAdapter(Gson gson) {
        return new AutoValue_Stream.StreamTypeAdapter(gson);
    }

    /**
     * The URL is replaced with a placeholder so that logging a stream never prints its address.
     */
    @Override
    public String toString() {
        // Optional fields such as expiryTime may be null; string concatenation prints them as
        // "null" rather than failing.
        return "Stream{" +
                "url=" + "[REDACTED]" +
                ", offsetInMilliseconds=" + getOffset() +
                ", token=" + getToken() +
                ", expiryTime=" + getExpiryTime() +
                ", streamFormat=" + getStreamFormat() +
                ", expectedPreviousToken=" + getExpectedPreviousToken() +
                ", progressReport=" + getProgressReport() +
                '}';
    }
}

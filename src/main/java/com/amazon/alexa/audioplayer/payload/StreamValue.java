/*
 * Abstract Stream base that stores the seven properties of an audio stream and requires only the
 * URL and the token. equals accepts any Stream and compares every property, using null-safe checks
 * for the expiry time, format, previous token and progress report. hashCode mixes the same seven
 * properties in the same order. No toString is declared here, so the inherited Stream.toString is
 * used, and it prints the URL as redacted.
 */
package com.amazon.alexa.audioplayer.payload;

import android.net.Uri;

import com.amazon.alexa.PlaybackToken;

import java.util.Date;

abstract class StreamValue extends Stream {

    private final Uri url;

    private final long offset;

    private final PlaybackToken token;

    private final Date expiryTime;

    private final StreamFormat streamFormat;

    private final PlaybackToken expectedPreviousToken;

    private final ProgressReport progressReport;

    StreamValue(
        Uri url,
        long offset,
        PlaybackToken token,
        Date expiryTime,
        StreamFormat streamFormat,
        PlaybackToken expectedPreviousToken,
        ProgressReport progressReport) {
        // The URL is checked before the token, so when both are null the exception names url.
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        this.offset = offset;
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
        // The remaining object fields may be null, so a stream need not carry an expiry time, a
        // format, a previous token or a progress report.
        this.expiryTime = expiryTime;
        this.streamFormat = streamFormat;
        this.expectedPreviousToken = expectedPreviousToken;
        this.progressReport = progressReport;
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public PlaybackToken getToken() {
        return token;
    }

    @Override
    public Date getExpiryTime() {
        return expiryTime;
    }

    @Override
    public StreamFormat getStreamFormat() {
        return streamFormat;
    }

    @Override
    public PlaybackToken getExpectedPreviousToken() {
        return expectedPreviousToken;
    }

    @Override
    public ProgressReport getProgressReport() {
        return progressReport;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Stream) {
            Stream that = (Stream)o;
            // The required URL and token are compared directly. The optional fields treat two
            // nulls as equal and never let null equal a non-null value.
            return this.url.equals(that.getUrl())
                && this.offset == that.getOffset()
                && this.token.equals(that.getToken())
                && (this.expiryTime == null ? that.getExpiryTime() == null : this.expiryTime.equals(that.getExpiryTime()))
                && (this.streamFormat == null ? that.getStreamFormat() == null : this.streamFormat.equals(that.getStreamFormat()))
                && (this.expectedPreviousToken == null ? that.getExpectedPreviousToken() == null : this.expectedPreviousToken.equals(that.getExpectedPreviousToken()))
                && (this.progressReport == null ? that.getProgressReport() == null : this.progressReport.equals(that.getProgressReport()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.url.hashCode();
        h *= 1000003;
        // An offset of 90000 folds to 90000, because its upper 32 bits are zero. Each nullable
        // field below adds 0 when it is null.
        h ^= (this.offset >>> 32) ^ this.offset;
        h *= 1000003;
        h ^= this.token.hashCode();
        h *= 1000003;
        h ^= (this.expiryTime == null) ? 0 : this.expiryTime.hashCode();
        h *= 1000003;
        h ^= (this.streamFormat == null) ? 0 : this.streamFormat.hashCode();
        h *= 1000003;
        h ^= (this.expectedPreviousToken == null) ? 0 : this.expectedPreviousToken.hashCode();
        h *= 1000003;
        h ^= (this.progressReport == null) ? 0 : this.progressReport.hashCode();
        return h;
    }

}

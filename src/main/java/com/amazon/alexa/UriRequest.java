/*
 * Event carrying a playback token and a URI. It passes zero and two nulls for the remaining
 * ListenerEvent constructor arguments, and getResponse returns the token through getSource.
 */
package com.amazon.alexa;

import android.net.Uri;

public class UriRequest extends ListenerEvent {
    UriRequest(PlaybackToken playbackToken, Uri uri) {
        super(playbackToken, uri, 0L, null, null);
    }

    public static UriRequest create(PlaybackToken playbackToken, Uri uri) {

        return new UriRequest(playbackToken, uri);
    }

    @Override
    public PlaybackToken getResponse() {

        return this.getSource();
    }

    public PlaybackToken getSource() {

        return (PlaybackToken) super.getResponse();
    }
}

package com.amazon.alexa;

import android.net.Uri;

/**
 * What a task reports to its TaskListener: what the task is for (a speech's token for a UriRequest) and the
 * audio's Uri. The position and the two details a task may give (a UriRequest gives 0 and none) are read by
 * nothing, so they are not kept.
 */
public class ListenerEvent {
    private final Object response;
    private final Uri uri;

    public ListenerEvent(Object response, Uri uri, long position, Object tag, Object extra) {
        this.response = response;
        this.uri = uri;
    }

    public Object getResponse() { return response; }

    public Uri getUri() { return uri; }

    /**
     * Whether the audio came with the directive and so is kept by the StorageManager under its cid: Uri.
     */
    public boolean hasStoredAudio() {
        return "cid".equals(uri.getScheme());
    }
}

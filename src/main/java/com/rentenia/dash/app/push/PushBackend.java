/*
 * Contract for passing a push id to a backend, with a refresh flag.
 */
package com.rentenia.dash.app.push;

public interface PushBackend {
    void register(boolean forceRefresh, String pushId);
}

/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (not served by any registry).
 * Caller: RemotePushService, which reads getData() and logs the message. It holds the data payload it is
 * built with (a copy; unchangeable).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /** The data payload: key/value pairs as the sender put them. */
    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }
}

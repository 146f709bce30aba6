package com.amazon.alexa.networking;

/**
 * Keeps the Connection's downchannel alive: the voice service drops a client that stays silent, so
 * while the downchannel is open the Connection pings every five minutes, and a ping that fails
 * tells it to open the downchannel again.
 */
public class Codec {
    static final long PING_INTERVAL_MINUTES = 5;
    private final RequestFactory requestFactory;

    Codec(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    public boolean keepAlive() {
        return this.requestFactory.isReachable();
    }
}

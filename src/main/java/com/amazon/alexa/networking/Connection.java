/*
 * Runs one blocking loop on a dedicated thread that the constructor starts. Each pass gets a fresh
 * Transport and runs it until it closes or fails, and while it is open, pings are scheduled on a
 * second thread. The loop and shutdown() share the volatile shutdown flag and the current
 * transport. shutdown() cancels the transport and interrupts both threads, so the loop exits at
 * its next check or sleep.
 */
package com.amazon.alexa.networking;

import android.content.Context;
import android.util.Log;

import com.amazon.alexa.ConnectionStateEvent;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.ThreadPools;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * Holds the downchannel open from its creation until shutdown: opens it, reports the connection
 * (ConnectionStateEvent), keeps it alive with the Codec's pings, and opens it again after it closes
 * or fails (waiting 1 s, doubling up to 10 s while it keeps failing).
 */
public class Connection {
    private static final String TAG = "Connection";
    /**
     * Back-off bounds: the waits go 1 s, 2 s, 4 s, 8 s, then stay at 10 s while attempts keep
     * failing before the channel opens.
     */
    private static final long FIRST_RETRY_MILLIS = 1000L;
    private static final long MAX_RETRY_MILLIS = 10000L;
    private final Provider<Transport> transportProvider;
    private final Codec codec;
    private final EventChannel eventBus;
    private final Context context;
    private final ExecutorService downchannel = ThreadPools.newSingleThread("avs-downchannel");
    private final ScheduledExecutorService pings = ThreadPools.newSingleScheduledPool("avs-ping");
    private volatile boolean shutdown;
    /**
     * Written by the loop thread and read by shutdown() on the caller's thread, so shutdown can
     * cancel the transport in use.
     */
    private volatile Transport transport;

    Connection(Provider<Transport> transportProvider, Codec codec, EventChannel eventBus, Context context) {
        this.transportProvider = transportProvider;
        this.codec = codec;
        this.eventBus = eventBus;
        this.context = context;
        this.downchannel.execute(new Runnable() {
            @Override
            public void run() {
                holdOpen();
            }
        });
    }

    private void holdOpen() {
        long retryMillis = FIRST_RETRY_MILLIS;
        while (!this.shutdown) {
            final Transport current = this.transportProvider.get();
            this.transport = current;
            // One-element arrays let the open callback, an inner class, report back whether the
            // channel opened and which ping task to stop.
            final boolean[] opened = {false};
            final ScheduledFuture<?>[] keepAlive = {null};
            try {
                current.run(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Downchannel open");
                        opened[0] = true;
                        try {
                            keepAlive[0] = pings.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed ping cancels this transport, which ends run() and
                                    // sends the loop round to open a new one.
                                    if (!codec.keepAlive()) {
                                        current.cancel();
                                    }
                                }
                            }, Codec.PING_INTERVAL_MINUTES, Codec.PING_INTERVAL_MINUTES, TimeUnit.MINUTES);
                        } catch (RejectedExecutionException e) {
                            // shut down while the downchannel was opening
                            current.cancel();
                            // Returns before announcing the connection; the loop then sees the
                            // shutdown flag and exits.
                            return;
                        }
                        eventBus.dispatch(ConnectionStateEvent.create(true));
                    }
                });
                Log.i(TAG, "Downchannel closed by the service");
            } catch (IOException e) {
                Log.w(TAG, "Downchannel: " + e.getMessage());
            }
            // Stops this transport's pings so they never cancel the next transport.
            if (keepAlive[0] != null) {
                keepAlive[0].cancel(false);
            }
            if (this.shutdown) {
                return;
            }
            // A disconnect is reported only for a channel that had opened, and the back-off
            // restarts. After a drop the wait is 1 s, then 2 s if that attempt also fails.
            if (opened[0]) {
                this.eventBus.dispatch(ConnectionStateEvent.create(false));
                retryMillis = FIRST_RETRY_MILLIS;
            }
            try {
                Thread.sleep(retryMillis);
            } catch (InterruptedException e) {
                // shutdownNow() interrupts this sleep, which ends the loop at once.
                return;
            }
            retryMillis = Math.min(retryMillis * 2, MAX_RETRY_MILLIS);
        }
    }

    public void shutdown() {
        this.shutdown = true;
        Transport current = this.transport;
        if (current != null) {
            current.cancel();
        }
        this.downchannel.shutdownNow();
        this.pings.shutdownNow();
    }
}

/*
 * Creates daemon threads named after a prefix and a running count.
 */
package com.amazon.alexa;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter;
    private final String prefix;

    NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable target) {
        // Names run prefix-0, prefix-1 and so on; the atomic counter keeps them unique across
        // threads.
        Thread thread = new Thread(target, this.prefix + "-" + this.counter.getAndIncrement());
        // Daemon threads do not keep the JVM running on their own.
        thread.setDaemon(true);
        return thread;
    }
}

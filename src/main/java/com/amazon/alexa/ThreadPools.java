/*
 * Builds executors whose threads come from NamedThreadFactory, so every thread is a named daemon.
 */
package com.amazon.alexa;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    /**
     * Up to poolSize workers run at once. Extra tasks wait in the queue, and an idle worker exits
     * after 60 seconds.
     */
    public static ExecutorService newBoundedPool(String name, int poolSize) {
        // The queue is unbounded, so the pool never grows past poolSize and never rejects work for
        // lack of room.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) createPool(name, poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core size equals the maximum, so without this call the 60-second keep-alive would never
        // let a worker exit.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private static ExecutorService createPool(String name, int coreSize, int maxSize, long keepAliveMilis, TimeUnit units, BlockingQueue<Runnable> workQueue) {
        return new ThreadPoolExecutor(coreSize, maxSize, keepAliveMilis, units, workQueue, new NamedThreadFactory(name));
    }

    /**
     * The first argument is the core thread count and the second is the name prefix.
     */
    public static ScheduledExecutorService newScheduledPool(int coreSize, String name) {
        return Executors.newScheduledThreadPool(coreSize, new NamedThreadFactory(name));
    }

    public static ScheduledExecutorService newSingleScheduledPool(String name) {
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name));
    }

    public static ExecutorService newSingleThread(String name) {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
    }

    /**
     * Core size is zero, so a worker starts only when work is queued and none is running; tasks
     * run one at a time, and the worker exits after 60 idle seconds.
     */
    public static ExecutorService newSingleThreadCached(String name) {
        return createPool(name, 0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
}

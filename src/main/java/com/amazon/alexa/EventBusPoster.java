/*
 * Posts events to a greenrobot EventBus off the caller's thread. dispatch queues a normal post and
 * onMessage queues a sticky post; each wraps the bus and the event in a small Runnable and submits
 * it to an executor owned by this instance. Callers return as soon as the task is queued.
 */
package com.amazon.alexa;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

/**
 * Hands events to the bus on a background executor.
 */
public class EventBusPoster extends EventChannel {
    private static String TAG = "cq";
    /**
     * Because of this executor, POSTING handlers see events from this poster on the executor's
     * thread, not on the caller's thread.
     */
    private final ExecutorService executor = ThreadPools.newSingleThread("event-bus");

    @Inject
    public EventBusPoster(org.greenrobot.eventbus.EventBus eventBus) {
        super(eventBus);
    }

    @Override
    public void dispatch(Object object) {
        // The Future returned by submit is not kept, so an exception thrown by post stays inside
        // it and never reaches the caller of dispatch.
        executor.submit(new PostTask(bus, object));
    }

    @Override
    public void onMessage(Object object) {
        this.executor.submit(new PostStickyTask(bus, object));
    }

    /**
     * Stores the bus and the event reference as given, so the call to postSticky happens later on the
     * executor thread.
     */
    private static class PostStickyTask
    implements Runnable {
        private final org.greenrobot.eventbus.EventBus eventBus;
        private final Object event;

        public PostStickyTask(org.greenrobot.eventbus.EventBus eventBus, Object object) {
            this.eventBus = eventBus;
            this.event = object;
        }

        @Override
        public void run() {
            // postSticky keeps this event as the latest of its class and then posts it, so
            // subscribers that register later still receive it.
            this.eventBus.postSticky(this.event);
        }
    }

    private static class PostTask
    implements Runnable {
        private final org.greenrobot.eventbus.EventBus eventBus;
        private final Object event;

        public PostTask(org.greenrobot.eventbus.EventBus eventBus, Object object) {
            this.eventBus = eventBus;
            this.event = object;
        }

        @Override
        public void run() {
            this.eventBus.post(this.event);
        }
    }
}

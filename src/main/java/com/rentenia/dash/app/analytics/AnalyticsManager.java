/*
 * Routes analytics events to a backend and holds them in a bounded queue until that backend is
 * configured. init must run first: it stores the sharing-enabled observable, the backend and a
 * scheduler worker in static fields that every other method reads. track reads the first sharing
 * value and drops the event unless that value is true. A configured backend gets the event at
 * once; otherwise the event is queued, and a worker task flushes the queue if configuration has
 * finished by then. configureAnalytics runs configuration on the worker and then flushes the
 * queue.
 */
package com.rentenia.dash.app.analytics;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.lib.util.BoundedQueue;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public final class AnalyticsManager implements AnalyticsBackend {

    public static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private static Observable<Boolean> sharingActivatedObservable;
    private static Scheduler.Worker worker;

    /**
     * Capacity 100; events offered while the backend is unconfigured wait here until
     * flushPendingTrackEvents drains them or finish clears them.
     */
    static final BoundedQueue<AnalyticsEvent> pendingTrackingEvents = new BoundedQueue(100);

    static AnalyticsBackend backend;

    private AnalyticsManager() {
    }

    public final void init(final Scheduler.Worker schedulerWorker, final Observable<Boolean> sharingActivatedObservable, final AnalyticsBackend liveBackend) {
        Intrinsics.checkParameterIsNotNull(schedulerWorker, "schedulerWorker");
        Intrinsics.checkParameterIsNotNull(sharingActivatedObservable, "sharingActivatedObservable");
        Intrinsics.checkParameterIsNotNull(liveBackend, "liveBackend");
        AnalyticsManager.sharingActivatedObservable = sharingActivatedObservable;
        backend = liveBackend;
        worker = schedulerWorker;
    }

    public final void finish() {
        pendingTrackingEvents.clear();
    }

    @Override
    public boolean isAnalyticsConfigured() {
        // Dereferences backend, so calling this before init throws a NullPointerException.
        return backend.isAnalyticsConfigured();
    }

    @Override
    public void configureAnalytics(final boolean releaseBuild) {
        // Skips scheduling when the backend is already configured; configuration and flush run in
        // one worker task, so queued events are sent only after configure returns.
        if (!backend.isAnalyticsConfigured()) {
            worker.schedule(new Action0() {
                @Override
                public final void call() {
                    backend.configureAnalytics(releaseBuild);
                    flushPendingTrackEvents();
                }
            });
        }
    }

    @Override
    public void track(final AnalyticsEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Before init there is no observable, so the event is dropped rather than queued.
        if (sharingActivatedObservable == null) {
            return;
        }
        sharingActivatedObservable
                .take(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean bool) {
                        // A false or null sharing value ends the chain here, so the event is
                        // neither tracked nor queued.
                        return Intrinsics.areEqual(bool, Boolean.TRUE);
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean bool) {
                        return backend.isAnalyticsConfigured();
                    }
                })
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public final void call(Boolean it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // A configured backend gets the event at once; otherwise it waits in
                        // pendingTrackingEvents until configureAnalytics, or the check scheduled below, flushes it.
                        if (it) {
                            backend.track(event);
                        } else {
                            pendingTrackingEvents.offer(event);
                            worker.schedule(new Action0() {
                                @Override
                                public final void call() {
                                    if (backend.isAnalyticsConfigured()) {
                                        flushPendingTrackEvents();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    final void flushPendingTrackEvents() {
        // Loops until the queue reports empty and sends events in poll order; a null poll result
        // is skipped.
        while (!pendingTrackingEvents.isEmpty()) {
            final AnalyticsEvent poll = pendingTrackingEvents.poll();
            if (poll != null) {
                backend.track(poll);
            }
        }
    }
}

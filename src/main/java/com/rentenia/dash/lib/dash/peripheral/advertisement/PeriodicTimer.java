/*
 * Runs the given action off a 30-second timer. With no test scheduler, start subscribes on the IO
 * scheduler and fires once after 30 seconds; with one, it ticks every 30 seconds on that
 * scheduler.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.util.concurrent.TimeUnit;

public class PeriodicTimer {

    private rx.Subscription subscription;
    private rx.schedulers.TestScheduler scheduler = null;

    private rx.functions.Action1<Long> action;

    public PeriodicTimer(rx.functions.Action1<Long> action) {
        this.action = action;
    }

    public void start() {
        if (scheduler == null) {
            subscription = Observable.timer(30L, TimeUnit.SECONDS)
                    .compose(RxUtils.subscribeIoObserveIo())
                    .subscribe(action);
        } else {
            subscription = Observable.interval(30L, TimeUnit.SECONDS, scheduler)
                    .subscribe(action);
        }
    }

    public void stop() {
        // start must run first, because subscription is assigned only there; isRunning needs it
        // too.
        subscription.unsubscribe();
    }

    public boolean isRunning() {
        return !subscription.isUnsubscribed();
    }
}

package com.rentenia.dash.lib.dash.peripheral.advertisement;

import com.rentenia.dash.lib.util.RxUtils;

import d.f_2;

import java.util.concurrent.TimeUnit;

public class PeriodicTimer {

    private d.m subscription;
    private d.h.b_2 scheduler = null;

    private d.c.b_2<Long> action;

    public PeriodicTimer(d.c.b_2<Long> action) {
        this.action = action;
    }

    /**
     * Call stop before starting again. A second start replaces subscription and leaves the first
     * one running.
     */
    public void start() {
        if (scheduler == null) {
            subscription = f_2.b(30L, TimeUnit.SECONDS)
                    .a(RxUtils.subscribeIoObserveIo())
                    .d(action);
        } else {
            subscription = f_2.a(30L, TimeUnit.SECONDS, scheduler)
                    .d(action);
        }
    }

    public void stop() {
        // Needs start to have run first, because subscription is null until then; isRunning has
        // the same requirement.
        subscription.unsubscribe();
    }

    public boolean isRunning() {
        return !subscription.isUnsubscribed();
    }
}

/*
 * Runs an action through a DelayedAction and, whenever the success check fails, reschedules it
 * with a doubling delay until a retry budget is spent. After that it calls the caller's fail
 * action. The DelayedAction's fail slot holds RetryOrFail, which reads and updates the retryCount
 * and delayMillis fields that start and stop also set.
 */
package com.rentenia.dash.lib.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class RetryWithBackoff {
    private final DelayedAction delayedAction;

    private int retryCount;
    private long delayMillis;

    private void retryWithBackoff() {
        this.retryCount--;
        // delayMillis doubles on every retry. An initialDelay of 500 gives 1000 ms, then 2000 ms,
        // then 4000 ms.
        this.delayMillis *= 2L;
        this.delayedAction.schedule(this.delayMillis);
    }

    /**
     * The first attempt runs after notReady ms, not initialDelay. Example: start(0, 3, 500) tries
     * at once, then after 1000, 2000 and 4000 ms, four attempts in all, and calls failAction if
     * the last one fails. An initialDelay of 0 makes every retry immediate.
     */
    public final void start(long notReady, int retryCount, long initialDelay) {
        this.stop();
        this.delayMillis = initialDelay;
        this.retryCount = retryCount;
        this.delayedAction.schedule(notReady);
    }

    /**
     * Resets the budget and delay after cancelling, leaving the object ready for another start.
     */
    public final void stop() {
        this.delayedAction.cancel();
        this.retryCount = 0;
        this.delayMillis = 0;
    }


    public RetryWithBackoff(Function0<Unit> action, Function0<Unit> failAction, Function0<Boolean> wasActionSuccessful, Scheduler scheduler) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(failAction, "failAction");
        Intrinsics.checkParameterIsNotNull(wasActionSuccessful, "wasActionSuccessful");
        Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");

        final class RetryOrFail extends Lambda<Unit> implements Function0<Unit> {
            public Unit invoke() {
                this.retryOrFail();
                return Unit.INSTANCE;
            }

            public final void retryOrFail() {
                if (retryCount > 0) {
                    retryWithBackoff();
                } else {
                    failAction.invoke();
                }
            }

            RetryOrFail() {
                super(0);
            }
        }

        this.delayedAction = new DelayedAction(action, (Function0)(new RetryOrFail()), wasActionSuccessful, scheduler);
    }

    /**
     * Bits 2, 4 and 8 of the mask select the default fail action, success check and scheduler.
     */
    public RetryWithBackoff(Function0 action, Function0 failAction, Function0 wasActionSuccessful, Scheduler scheduler, int defaultsMask, DefaultConstructorMarker marker) {
        // With the default success check every run counts as successful, so no retry is made.
        this(action,
                (defaultsMask & 2) != 0 ? (Function0) RetryNoOp.INSTANCE : failAction,
                (defaultsMask & 4) != 0 ? (Function0) RetryAlwaysTrue.INSTANCE : wasActionSuccessful,
                (defaultsMask & 8) != 0 ? Schedulers.io() : scheduler);
    }
}

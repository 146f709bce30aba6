/*
 * Runs an action once after a delay on a worker of the given scheduler, then runs a fail action if
 * a success check returns false. schedule and cancel manage a single pending subscription, so
 * scheduling again replaces the earlier run. The scheduled task reaches executeImmediately through
 * the ExecuteImmediately function reference wrapped in ZeroArgActionAdapter.
 */
package com.rentenia.dash.lib.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class DelayedAction {
    private final Function0<Unit> action;
    private final Function0<Unit> failAction;
    private final Function0<Boolean> wasActionSuccessful;
    /**
     * Created once per instance, so every run of this object goes through the same worker.
     */
    private final Scheduler.Worker worker;
    /**
     * The only pending run; each schedule replaces it and cancel ends it.
     */
    private Subscription scheduledSubscription;

    public DelayedAction(final Function0<Unit> action, final Function0<Unit> failAction, final Function0<Boolean> wasActionSuccessful, final Scheduler invokeActionsScheduler) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(failAction, "failAction");
        Intrinsics.checkParameterIsNotNull(wasActionSuccessful, "wasActionSuccessful");
        Intrinsics.checkParameterIsNotNull(invokeActionsScheduler, "invokeActionsScheduler");
        this.action = action;
        this.failAction = failAction;
        this.wasActionSuccessful = wasActionSuccessful;
        final Scheduler.Worker createWorker = invokeActionsScheduler.createWorker();
        Intrinsics.checkExpressionValueIsNotNull(createWorker, "invokeActionsScheduler.createWorker()");
        this.worker = createWorker;
    }

    private void executeImmediately() {
        action.invoke();
        // The check runs after the action on the worker's thread; failAction is the hook
        // RetryWithBackoff uses to retry or give up.
        if (!wasActionSuccessful.invoke()) {
            failAction.invoke();
        }
    }

    public final void schedule(final long delayMillis) {
        RxUtils.unsubscribeAll(scheduledSubscription);
        // Negative delays are clamped to zero, so schedule(-5) runs as soon as the worker allows.
        if(delayMillis <= 0){
            scheduleExecution(0);
        }   else {
            scheduleExecution(delayMillis);
        }
    }

    /**
     * Has no effect when nothing is pending or the run has already finished.
     */
    public final void cancel() {
        RxUtils.unsubscribeAll(scheduledSubscription);
    }

    private void scheduleExecution(long delayMs) {
        this.scheduledSubscription = this.worker.schedule(new ZeroArgActionAdapter(new DelayedAction.ExecuteImmediately(this)), delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Bits 2, 4 and 8 of the mask select the default fail action, success check and scheduler.
     */
    public DelayedAction(Function0 action, Function0 failAction, Function0 wasActionSuccessful, Scheduler invokeActionsScheduler, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 14 sets all three bits, giving DelayedNoOp, DelayedAlwaysTrue and
        // Schedulers.computation(), so only the action itself has an effect.
        this(action,
                (defaultsMask & 2) != 0 ? (Function0) DelayedNoOp.INSTANCE : failAction,
                (defaultsMask & 4) != 0 ? (Function0) DelayedAlwaysTrue.INSTANCE : wasActionSuccessful,
                (defaultsMask & 8) != 0 ? Schedulers.computation() : invokeActionsScheduler);
    }

    public static final void executeNow(DelayedAction sub) {
        sub.executeImmediately();
    }

    /**
     * Binds the private executeImmediately to one DelayedAction held as the reference's receiver.
     */
    static final class ExecuteImmediately extends FunctionReference implements Function0 {
        public final void executeImmediately() {
            DelayedAction.executeNow((DelayedAction) this.receiver);
        }

        public Unit invoke() {
            this.executeImmediately();
            return Unit.INSTANCE;
        }

        public final String getName() {
            return "executeImmediately";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(DelayedAction.class);
        }

        public final String getSignature() {
            return "executeImmediately()V";
        }

        ExecuteImmediately(DelayedAction delayedAction) {
            super(0, delayedAction);
        }
    }
}

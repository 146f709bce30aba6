/*
 * Wraps a DirectiveCallback in a FutureTask and reports the directive's life cycle on the
 * EventChannel. A started event goes out on construction, a running event just before the callback
 * runs unless cancelled, and a cancelled event on each cancel call.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

import java.util.concurrent.FutureTask;

class DirectiveFuture extends FutureTask<Boolean> {
    private final EventChannel context;
    private final AvsMessage directive;

    DirectiveFuture(
            final EventChannel context, final DirectiveCallback task,
            final AvsMessage directive, final DirectiveListener listener) {
        super(task);
        this.context = context;
        this.directive = directive;
        this.context.dispatch(DirectiveStarted.create(this.directive, listener));
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        boolean status = super.cancel(mayInterruptIfRunning);
        // The cancelled event is dispatched even when super.cancel returns false, for example
        // after the task has already completed.
        this.context.dispatch(DirectiveCancelled.create(this.directive));
        return status;
    }

    @Override
    public void run() {
        if (!isCancelled()) {
            this.context.dispatch(DirectiveRunning.create(this.directive));
        }
        super.run();
    }
}

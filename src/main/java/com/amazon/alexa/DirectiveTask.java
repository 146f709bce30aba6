/*
 * Callback whose execute blocks the running thread on a ConditionVariable until onFinished,
 * onError or onAbort opens it, then returns whether handling succeeded. Around that wait it keeps
 * the Dialog2 tracker informed. A pending response is recorded at construction and cleared when
 * handling ends, in both cases only when the dialog status filter is null or does not open a
 * dialog. On finish, unlike abort, the tracker's request id is handed to the DirectiveSink.
 */
package com.amazon.alexa;

import android.os.ConditionVariable;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;

class DirectiveTask extends DirectiveCallback {

    private final ConditionVariable latch;
    private final EventChannel context;
    private final DirectiveSink sink;
    private final Dialog2 tracker;
    private final DirectiveHandler.DialogStatus filter;
    private final AvsMessage directive;
    /**
     * Volatile so that the thread returning from execute sees the values set by the callback
     * methods.
     */
    private volatile boolean succeeded;
    private volatile boolean finished;

    DirectiveTask(final EventChannel context, final DirectiveSink dialogs,
            final AvsMessage directive, final DirectiveHandler.DialogStatus filter, final Dialog2 tracker) {
        this.context = context;
        this.sink = dialogs;
        this.tracker = tracker;
        this.directive = directive;
        this.filter = filter;
        this.latch = new ConditionVariable();
        if (tracker != null && isDialogPending()) {
            this.tracker.onPendingResponse(isSpeakDirective(directive));
        }
    }

    private static boolean isSpeakDirective(final AvsMessage directive) {
        return AvsApiConstants.SpeechSynthesizer.Directives.Speak.NAME.equals(directive.getHeader().getName());
    }

    private boolean isDialogPending() {
        return filter == null || !filter.opensDialog();
    }

    /**
     * Only the first completion records a result and notifies the sink. Later calls just reopen
     * the latch, and an opened ConditionVariable stays open.
     */
    private void finish(boolean result) {
        if (!finished) {
            succeeded = result;
            if (tracker != null) {
                sink.accept(tracker.getRequestId());
            }
            clearSpeakState();
        }
        finished = true;
        latch.open();
    }

    private void clearSpeakState() {
        if (tracker != null && isDialogPending()) {
            tracker.onResponseReceived(isSpeakDirective(directive));
        }
    }

    @Override
    public Boolean execute() {
        super.execute();
        latch.block();
        return succeeded;
    }

    @Override
    public synchronized void onError() {
        context.dispatch(ErrorEvent.create("Error handling a directive, invalidating dialog"));
        finish(false);
    }

    @Override
    public synchronized void onFinished() {
        finish(true);
    }

    @Override
    public synchronized void onAbort() {
        if (!finished) {
            succeeded = true;
            clearSpeakState();
        }
        finished = true;
        latch.open();
    }
}

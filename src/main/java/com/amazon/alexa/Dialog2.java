/*
 * Tracks one voice dialog through request, response and finish, posting an event on the channel at
 * each step. Callers go in order: startRequest, finishRequest, then onPendingResponse and
 * onResponseReceived as responses are announced and arrive. Either an expected response count or
 * matching final-response counts trigger finishDialog, while stop or failRequest end the dialog
 * early. Each phase may own a Task view, and the last schedule and visibility signals are kept so
 * that a later view starts in the same state. A finished dialog cannot be started again.
 */
package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.messages.DialogRequestId;

public class Dialog2 extends BaseSpeechSession {
    private static final String TAG = "ck";
    private final EventChannel channel;
    private DialogState state;
    private boolean visible;
    /**
     * Null until setExpectedResponses runs; once set, the dialog finishes when responseCount
     * reaches it.
     */
    private Integer expectedResponses = null;
    private int pendingRequests = 0;
    private int responseCount = 0;
    /**
     * finalRequestCount counts announced final responses and finalResponsesSeen counts received
     * ones; the dialog finishes when they meet.
     */
    private int finalRequestCount = 0;
    private int finalResponsesSeen = 0;
    /**
     * Set by the first announced final response; it blocks later beginResponse calls and makes
     * finishDialog post ResponseCompletedEvent.
     */
    private boolean finalResponseReceived = false;
    private Task view;
    private final TaskRunner viewFactory;
    private final DialogRequestId requestId;
    private ScheduleState scheduleState = ScheduleState.UNSCHEDULED;

    private enum ScheduleState {
        BACKGROUND,
        FOREGROUND,
        STOPPED,
        UNSCHEDULED
    }

    private enum DialogState {
        UNINITIALIZED,
        REQUEST_STARTED,
        REQUEST_FINISHED,
        RESPONSE_STARTED,
        FINISHED
    }

    public Dialog2(EventChannel channel, DialogRequestId requestId) {
        this(channel, requestId, new TaskRunner());
    }

    Dialog2(EventChannel channel, DialogRequestId requestId, TaskRunner taskRunner) {
        Log.d(TAG, "Create Dialog: " + requestId);
        this.channel = channel;
        this.requestId = requestId;
        this.viewFactory = taskRunner;
        this.state = DialogState.UNINITIALIZED;
    }

    /**
     * Stops the old view first, then replays the current schedule state and visibility so a view
     * created mid-dialog misses no earlier signal; UNSCHEDULED replays nothing.
     */
    private synchronized void setView(Task newView) {
        if (this.view != null) {
            this.view.onStop();
        }
        this.view = newView;
        switch (this.scheduleState) {
            case BACKGROUND:
                this.view.onBackground();
                break;
            case FOREGROUND:
                this.view.onForeground();
                break;
            case STOPPED:
                this.view.onStop();
                break;
            default:
                break;
        }
        if (this.visible) {
            this.view.onVisible();
        }
    }

    private void beginResponse() {
        Log.d(TAG, "startResponse: " + this.requestId);
        if (isActive()) {
            this.state = DialogState.RESPONSE_STARTED;
            this.channel.dispatch(ResponseStartedEvent.create());
            return;
        }
        Log.i(TAG, "Started response on an inactive dialog");
    }

    /**
     * The isActive guard turns a second trigger, or one after stop, into a log line. The view is
     * dropped without onStop.
     */
    private void finishDialog() {
        Log.d(TAG, "finishDialog: " + this.requestId);
        if (isActive()) {
            this.state = DialogState.FINISHED;
            if (this.finalResponseReceived) {
                this.channel.dispatch(ResponseCompletedEvent.create());
            }
            this.channel.dispatch(DialogFinishedEvent.create());
            clearView();
            postDialogState();
            return;
        }
        Log.i(TAG, "Finished response on an inactive dialog");
    }

    private void postDialogState() {
        this.channel.dispatch(DialogStateChangedEvent.create(getIdentifier()));
    }

    private synchronized void clearView() {
        this.view = null;
    }

    @Override
    public synchronized void onBackground() {
        this.scheduleState = ScheduleState.BACKGROUND;
        if (this.view != null) {
            this.view.onBackground();
        }
    }

    /**
     * Also checks whether the count is already met: with nothing pending and two responses
     * received, setExpectedResponses(2) finishes at once.
     */
    public synchronized void setExpectedResponses(int expectedResponses) {
        this.expectedResponses = Integer.valueOf(expectedResponses);
        if (this.pendingRequests == 0 && this.responseCount == expectedResponses) {
            finishDialog();
        }
    }

    /**
     * Starts only from UNINITIALIZED; an active dialog only logs and a finished one throws.
     */
    public synchronized void startRequest(BaseSpeechSession engine, AudioFocusPolicy focusPolicy) {
        Log.d(TAG, "startRequest: " + this.requestId);
        if (isActive()) {
            Log.i(TAG, "Started request on an already active dialog");
        } else if (this.state != DialogState.UNINITIALIZED) {
            throw new IllegalStateException("Dialog request was started when the state was: " + this.state);
        } else {
            this.state = DialogState.REQUEST_STARTED;
            this.channel.dispatch(RequestStartedEvent.create());
            setView(this.viewFactory.createTask(engine));
            this.channel.dispatch(RequestContextEvent.create(Channel.DIALOG, this, focusPolicy));
        }
    }

    /**
     * Only the first final response, and only after finishRequest, begins the response phase; the
     * flag is set after the check so the check sees its earlier value.
     */
    public synchronized void onPendingResponse(boolean finalResponse) {
        this.pendingRequests++;
        if (finalResponse) {
            this.finalRequestCount++;
        }
        if (this.state == DialogState.REQUEST_FINISHED && finalResponse && !this.finalResponseReceived) {
            beginResponse();
        }
        this.finalResponseReceived |= finalResponse;
    }

    @Override
    public synchronized void onForeground() {
        this.scheduleState = ScheduleState.FOREGROUND;
        if (this.view != null) {
            this.view.onForeground();
        }
    }

    /**
     * On an inactive dialog the freshly built view is stopped at once rather than left running.
     */
    public synchronized void setResponse(BaseSpeechSession engine, AudioFocusPolicy focusPolicy) {
        Task newView = this.viewFactory.createTask(engine);
        if (isActive()) {
            setView(newView);
            this.channel.dispatch(DialogResponseEvent.create(getIdentifier(), focusPolicy));
        } else {
            newView.onStop();
            Log.d(TAG, "Dialog response interaction was set when: " + this.state);
        }
    }

    /**
     * finalResponsesSeen advances only when the expected count did not already match. After two
     * onPendingResponse(true) calls, the first onResponseReceived(true) gives 1 of 2 and the
     * second gives 2 of 2, which finishes the dialog.
     */
    public synchronized void onResponseReceived(boolean finalResponse) {
        this.pendingRequests = Math.max(this.pendingRequests - 1, 0);
        this.responseCount++;
        if ((this.expectedResponses != null && this.expectedResponses.intValue() == this.responseCount) || (finalResponse && this.finalRequestCount == (this.finalResponsesSeen = this.finalResponsesSeen + 1))) {
            finishDialog();
        }
    }

    @Override
    public synchronized void onVisible() {
        this.visible = true;
        if (this.view != null) {
            this.view.onVisible();
        }
    }

    @Override
    public synchronized void onHidden() {
        this.visible = false;
        if (this.view != null) {
            this.view.onHidden();
        }
    }

    public DialogRequestId getRequestId() {
        return this.requestId;
    }

    /**
     * Records STOPPED even when inactive, so a view later attached by startRequest is stopped at
     * once.
     */
    @Override
    public synchronized void onStop() {
        this.scheduleState = ScheduleState.STOPPED;
        stop();
    }

    /**
     * Legal only in REQUEST_STARTED; a second call on an active dialog throws.
     */
    public synchronized void finishRequest() {
        Log.d(TAG, "finishRequest: " + this.requestId);
        if (!isActive() || this.state != DialogState.REQUEST_STARTED) {
            if (!isActive()) {
                Log.i(TAG, "Finished request on an inactive dialog");
            } else {
                throw new IllegalStateException("Dialog request was finished when the state was: " + this.state);
            }
        } else {
            this.state = DialogState.REQUEST_FINISHED;
            this.channel.dispatch(RequestFinishedEvent.create());
            clearView();
        }
    }

    /**
     * The request could not be sent: the dialog is stopped.
     */
    public synchronized void failRequest() {
        Log.d(TAG, "failRequest: " + this.requestId);
        stop();
    }

    /**
     * Ends an active dialog without the completion events that finishDialog posts.
     */
    public synchronized void stop() {
        Log.d(TAG, "stop isActive: " + isActive() + " dialogRequestIdentifier: " + this.requestId);
        if (isActive()) {
            this.state = DialogState.FINISHED;
            this.channel.dispatch(DialogStoppedEvent.create());
            this.scheduleState = ScheduleState.STOPPED;
            if (this.view != null) {
                this.view.onStop();
            }
            postDialogState();
        }
    }

    public synchronized boolean isActive() {
        return this.state != DialogState.UNINITIALIZED && this.state != DialogState.FINISHED;
    }
}

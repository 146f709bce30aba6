package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.DialogRequestId;
import com.amazon.alexa.messages.MessageId;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the directives the network layer read, one after another in the order they came: each is
 * handed to its handler (DirectiveFuture, through MessageRouter) and the next waits until the
 * handler reports (DirectiveTask). Directives of a dialog that is no longer the current one are
 * dropped; a new dialog or the user's stop cancels the directives still queued for earlier ones.
 */
@Singleton
public class DirectiveSink {
    private static final String TAG = "DirectiveSink";

    private final EventChannel channel;
    private final DialogManager dialogManager;
    /** The queued directives per dialog, the dialogs in the order they started. */
    private final DirectiveTracker tracker = new DirectiveTracker();
    private final Map<MessageId, DirectiveFuture> futures = new HashMap<>();
    private final ExecutorService executor = ThreadPools.newSingleThread("directives");

    @Inject
    DirectiveSink(EventChannel channel, DialogManager dialogManager) {
        this.channel = channel;
        this.dialogManager = dialogManager;
        this.channel.register(this);
    }

    @Subscribe
    public synchronized void on(DirectiveReadyEvent event) {
        final AvsMessage directive = event.getMessage();
        Dialog2 dialog = null;
        if (directive.getHeader().hasDialogRequestId()) {
            DialogRequestId requestId = directive.getHeader().getDialogRequestId();
            if (!dialogManager.isCurrentRequest(requestId)) {
                Log.w(TAG, "Dropping a directive of a past dialog: " + directive);
                channel.dispatch(DirectiveFailedEvent.create(directive));
                return;
            }
            dialog = dialogManager.getDialog(requestId);
            tracker.addMessage(requestId, directive.getMessageIdentifier());
        }
        DirectiveTask task = new DirectiveTask(channel, this, directive,
                DirectiveHandler.DialogStatus.of(directive), dialog);
        final DirectiveFuture future = new DirectiveFuture(channel, task, directive, task);
        futures.put(directive.getMessageIdentifier(), future);
        channel.dispatch(DirectiveReceivedEvent.create(directive));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DirectiveSink.this.run(directive, future);
            }
        });
    }

    /**
     * A new dialog: the directives still queued for earlier dialogs are cancelled.
     */
    @Subscribe
    public synchronized void on(DialogStartedEvent event) {
        cancelQueued();
        tracker.addKey(event.getDialogRequestId());
    }

    /**
     * The user stopped: every queued directive is cancelled.
     */
    @Subscribe
    public synchronized void on(StateMessages event) {
        cancelQueued();
    }

    /**
     * Told by a directive's task when its handler finished with it. A past dialog whose directives
     * are all done is no longer tracked.
     */
    public synchronized void accept(DialogRequestId requestId) {
        if (tracker.isKeyEmpty(requestId) && !dialogManager.isCurrentRequest(requestId)) {
            tracker.removeKey(requestId);
        }
    }

    private void cancelQueued() {
        while (!tracker.isEmpty()) {
            for (MessageId messageId : tracker.getCurrentMessages()) {
                DirectiveFuture future = futures.get(messageId);
                if (future != null) {
                    future.cancel(true);
                }
            }
            tracker.removeKey(tracker.getFirstKey());
        }
    }

    private synchronized void started(MessageId messageId) {
        tracker.findKeyForMessage(messageId);
    }

    private synchronized void ended(MessageId messageId) {
        futures.remove(messageId);
    }

    /**
     * Runs one directive on the sink's thread and tells the bus how it ended.
     */
    private void run(AvsMessage directive, DirectiveFuture future) {
        started(directive.getMessageIdentifier());
        future.run();
        try {
            future.get();
            channel.dispatch(DirectiveFinishedEvent.create(directive));
        } catch (CancellationException | ExecutionException e) {
            channel.dispatch(DirectiveFailedEvent.create(directive));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            channel.dispatch(DirectiveFailedEvent.create(directive));
        } finally {
            ended(directive.getMessageIdentifier());
        }
    }
}

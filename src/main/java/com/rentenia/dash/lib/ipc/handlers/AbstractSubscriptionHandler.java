/*
 * Base for IPC handlers that push device values to one client listener through an Rx subscription.
 * registerListener stores the listener, cancels any earlier subscription and asks the subclass to
 * build a new one. reset runs the subclass teardown first, then cancels the subscription and
 * clears the listener. Subclasses read the listener on each emission, so values that arrive after
 * reset are dropped.
 */
package com.rentenia.dash.lib.ipc.handlers;

import android.os.Bundle;

import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageService;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;

import rx.Subscription;

public abstract class AbstractSubscriptionHandler extends MessageService.MessageServiceStub {
    private MessageTypeChangeListener listener;
    private Subscription subscription;

    @Override
    public final void registerListener(final MessageTypeChangeListener listener) {
        this.listener = listener;
        RxUtils.unsubscribeAll(this.subscription);
        // Cancelling first stops a repeated registration from leaving two live subscriptions
        // sending to the listener.
        this.subscription = this.createSubscription();
    }

    @Override
    public final void reset() {
        // Subclass teardown runs while the listener is still set, so it can send a final message
        // before the listener is cleared.
        this.unsubscribe();

        RxUtils.unsubscribeAll(this.subscription);
        this.listener = null;
    }

    @Override
    public final boolean sendMessage(final Bundle data) {
        // two way communication is not supported by the generic implementation
        return false;
    }

    @Override
    public final Bundle getData() {
        // stateless; no data to provide
        return new Bundle();
    }

    @Override
    public boolean isEnabled() {
        // always provide information that values are possible anytime
        return true;
    }

    @Override
    public boolean isBusy() {
        return true;
    }

    protected abstract Subscription createSubscription();

    protected abstract void unsubscribe();

    protected final MessageTypeChangeListener getListener() {
        return listener;
    }

    protected final void setListener(final MessageTypeChangeListener listener) {
        this.listener = listener;
    }

    protected final Subscription getSubscription() {
        return subscription;
    }
}

/*
 * Forwards UI events from the Dash bridge to the current listener as bundles of the SDK UiEvent
 * type. createSubscription drops nulls, converts each raw event through UiEventMapper, subscribes,
 * and then sends a custom subscribe command for the UI_EVENT data type. unsubscribe sends the
 * matching unsubscribe command, cancels the held subscription and clears the listener.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.UiEvent;

public final class UiEventHandler extends AbstractSubscriptionHandler {

    @Override
    protected rx.Subscription createSubscription() {
        rx.Subscription subscription = DashBridge.INSTANCE.uiEventState
                .getUiEventObservable()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map(UiEventMapper.INSTANCE)
                .subscribe(new rx.functions.Action1() {

                    @Override
                    public void call(Object uiEvent) {
                        handleUiEvent((UiEvent)uiEvent);
                    }

                    public final void handleUiEvent(UiEvent uiEvent) {
                        // Read on each event; while it is null the event is dropped.
                        MessageTypeChangeListener listener = getListener();

                        if (listener != null) {
                            listener.onMessageTypeChanged(uiEvent.toBundle());
                        }
                    }
                });

        DashBridge.INSTANCE.eventManager.handleCommand(
                new BleCommand.CustomSubscribeCommand(DataExchangeType.UI_EVENT)
        );

        return subscription;
    }

    @Override
    protected void unsubscribe() {
        DashBridge.INSTANCE.eventManager.handleCommand(
            new BleCommand.CustomUnsubscribeCommand(DataExchangeType.UI_EVENT)
        );

        // The device is told to stop first, then the Rx chain is cancelled and the listener
        // cleared, so later events have nowhere to go.
        RxUtils.unsubscribeAll(getSubscription());
        setListener((MessageTypeChangeListener)null);
    }

    static final class UiEventMapper<T, R> implements rx.functions.Func1<T, R> {

        /**
         * Shared instance with no fields.
         */
        public static final UiEventMapper INSTANCE = new UiEventMapper();

        @Override
        public Object call(Object o) {
            return map((com.rentenia.message.UiEvent)o);
        }

        public final UiEvent map(com.rentenia.message.UiEvent uiEvent) {
            // Only two raw values are recognized. For example, raw (eventId 0, eventValue 0) maps
            // to LEFT and TAP, and (1, 0) maps to UNKNOWN and TAP; any nonzero value maps to
            // UNKNOWN.
            UiEvent.UiSource source = uiEvent.eventId == 0
                    ? UiEvent.UiSource.LEFT
                    : UiEvent.UiSource.UNKNOWN;

            UiEvent.UiAction action = uiEvent.eventValue == 0
                    ? UiEvent.UiAction.TAP
                    : UiEvent.UiAction.UNKNOWN;

            return new UiEvent(source, action);
        }
    }
}

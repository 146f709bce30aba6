/*
 * Forwards left and right earbud battery levels to the registered client as BatteryStatus bundles.
 * createSubscription puts two Rx level streams into one CompositeSubscription. It then sends the
 * device two state-information commands and a custom subscribe for both sides' state information.
 * unsubscribe sends the matching custom unsubscribe. Each level is tagged with its side before it
 * is bundled, so the client can tell the two streams apart.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.BatteryStatus;
import com.rentenia.ble.DataExchangeType;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryLevelHandler extends AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        // Both side streams share one container, so the base class can cancel them with a single
        // unsubscribe call.
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Null levels are dropped here, so the Integer cast and unboxing in onLevel never see
        // null.
        subscriptions.add(
                DashBridge.INSTANCE.battery.leftLevelDistinct
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(
                                new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onLevel((Integer)o);
                                    }

                                    // The listener is looked up on each emission rather than
                                    // captured, so a level that arrives after reset finds it null
                                    // and is skipped. A level of 80 on this stream becomes a
                                    // left-side BatteryStatus with value 80.
                                    public final void onLevel(Integer level) {
                                        MessageTypeChangeListener listener = BatteryLevelHandler.this.getListener();
                                        if (listener != null) {
                                            BatteryStatus.EarSide $receiver$iv = BatteryStatus.EarSide.LEFT;
                                            // Throws if the level is null, a case the earlier
                                            // filter already rules out.
                                            Intrinsics.checkExpressionValueIsNotNull((Object)level, "level");
                                            int n = level.intValue();
                                            BatteryStatus batteryStatus = new BatteryStatus($receiver$iv, n);
                                            listener.onMessageTypeChanged(batteryStatus.toBundle());
                                        }
                                    }
                                }));

        // Mirrors the left stream; only the side tag differs.
        subscriptions.add(
                DashBridge.INSTANCE.battery.rightLevelDistinct
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(
                                new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onLevel((Integer)o);
                                    }

                                    public final void onLevel(Integer level) {
                                        MessageTypeChangeListener listener = BatteryLevelHandler.this.getListener();
                                        if (listener != null) {
                                            BatteryStatus.EarSide $receiver$iv = BatteryStatus.EarSide.RIGHT;
                                            Intrinsics.checkExpressionValueIsNotNull((Object)level, "level");
                                            int n = level.intValue();
                                            BatteryStatus batteryStatus = new BatteryStatus($receiver$iv, n);
                                            listener.onMessageTypeChanged(batteryStatus.toBundle());
                                        }
                                    }
                                })
        );

        {
            // Commands go out only after both streams are subscribed, so any level they lead to
            // already has a subscriber.
            final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
            final BleCommand gattCommand = BleCommand.stateInformationLeft;
            Intrinsics.checkExpressionValueIsNotNull((Object) gattCommand, "BleCommand.stateInformationLeft");
            eventManager.handleCommand(gattCommand);
        }

        {
            final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
            final BleCommand gattCommand = BleCommand.stateInformationRight;
            Intrinsics.checkExpressionValueIsNotNull((Object) gattCommand, "BleCommand.stateInformationRight");
            eventManager.handleCommand(gattCommand);
        }

        {
            // One custom subscribe covers both state-information types. unsubscribe cancels the
            // same pair, so the two type lists must stay in step.
            final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
            final BleCommand.CustomSubscribeCommand customCommand = new BleCommand.CustomSubscribeCommand(
                    DataExchangeType.STATE_INFORMATION_LEFT,
                    DataExchangeType.STATE_INFORMATION_RIGHT
            );
            eventManager.handleCommand(customCommand);
        }

        return subscriptions;
    }

    @Override
    protected void unsubscribe() {
        // Called by the base reset before the Rx subscription is cancelled. It only sends the
        // device-side unsubscribe and leaves clearing the listener to the base.
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        final BleCommand.CustomUnsubscribeCommand customCommand = new BleCommand.CustomUnsubscribeCommand(
                DataExchangeType.STATE_INFORMATION_LEFT,
                DataExchangeType.STATE_INFORMATION_RIGHT
        );

        eventManager.handleCommand(customCommand);
    }
}

/*
 * Delivers recognised head gestures to the client as HeadMovement bundles. Gestures come from a
 * stream observed on the main thread. Nulls and the value -1 are removed, the rest are mapped to
 * NOD or SHAKE, and the result is bundled for the listener. The device-side head-gesture data type
 * is subscribed after the Rx chain is in place and unsubscribed on teardown.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.HeadMovement;
import com.rentenia.ble.DataExchangeType;

import rx.Subscription;
import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

public final class HeadGestureHandler extends AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        // Filter order matters: GestureTypeMapper throws on -1, so HeadGestureFilter must stay
        // ahead of the map.
        final Subscription subscription = DashBridge.INSTANCE.sensorState.headGestureObserveOnMainThread()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(HeadGestureFilter.INSTANCE)
                .map(GestureTypeMapper.INSTANCE)
                .subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onGesture((HeadMovement.HeadMovementType)o);
                    }

                    // With a null listener, as after reset, the gesture is dropped without a
                    // bundle being built.
                    public final void onGesture(HeadMovement.HeadMovementType movementType) {
                        MessageTypeChangeListener listener = HeadGestureHandler.this.getListener();
                        if (listener != null) {
                            Intrinsics.checkExpressionValueIsNotNull((Object)movementType, "movementType");
                            HeadMovement headMovement = new HeadMovement(movementType);
                            listener.onMessageTypeChanged(headMovement.toBundle());
                        }
                    }
                }
        );

        // A custom subscribe for the HEAD_GESTURE type. unsubscribe sends the matching custom
        // unsubscribe for the same type, so the two must name the same type.
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        final BleCommand.CustomSubscribeCommand customCommand = new BleCommand.CustomSubscribeCommand(DataExchangeType.HEAD_GESTURE);
        eventManager.handleCommand(customCommand);

        return subscription;
    }

    @Override
    protected void unsubscribe() {
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        final BleCommand.CustomUnsubscribeCommand customCommand = new BleCommand.CustomUnsubscribeCommand(DataExchangeType.HEAD_GESTURE);
        eventManager.handleCommand(customCommand);
    }
}

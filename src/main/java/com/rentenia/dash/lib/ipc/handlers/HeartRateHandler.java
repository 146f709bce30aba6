/*
 * Forwards heart rate readings from the device's GATT sensor state to the client as HeartRate
 * bundles. createSubscription attaches to the heart-rate stream before it sends the device a
 * heart-rate subscribe command. unsubscribe sends the matching unsubscribe command and leaves the
 * Rx subscription and the listener to the base reset.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.HeartRate;

import rx.Subscription;
import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

public final class HeartRateHandler extends AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        // Nulls are removed here, so the Integer cast and unboxing below never see null.
        final Subscription subscription =  DashBridge.INSTANCE.sensorState.gatt
                .heartRate
                .observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onHeartRate((Integer)o);
                    }

                    // A reading of 72 becomes HeartRate(72). With no listener, as after reset, the
                    // reading is dropped.
                    public final void onHeartRate(Integer heartRate) {
                        MessageTypeChangeListener listener = HeartRateHandler.this.getListener();
                        if (listener != null) {
                            Intrinsics.checkExpressionValueIsNotNull((Object)heartRate, "heartRate");
                            int n = heartRate.intValue();
                            HeartRate heartRate1 = new HeartRate(n);
                            listener.onMessageTypeChanged(heartRate1.toBundle());
                        }
                    }

                }
        );

        {
            // Sent only after the Rx subscription exists, so readings that the command starts
            // already have a subscriber.
            final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
            final BleCommand gattCommand = BleCommand.heartRateSubscribe;
            Intrinsics.checkExpressionValueIsNotNull((Object)gattCommand, "BleCommand.heartRateSubscribe");
            eventManager.handleCommand(gattCommand);
        }

        return subscription;
    }

    @Override
    protected void unsubscribe() {
        // Only the device is told to stop; the base reset cancels the local subscription right
        // after this returns.
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        final BleCommand unsubscribeCommand = BleCommand.heartRateUnsubscribe;
        Intrinsics.checkExpressionValueIsNotNull((Object)unsubscribeCommand, "BleCommand.heartRateUnsubscribe");
        eventManager.handleCommand(unsubscribeCommand);
    }
}

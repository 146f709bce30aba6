/*
 * Streams raw gyroscope samples from the device to the client as RawMotionData bundles.
 * createSubscription subscribes to the gyroscope stream first and then sends the device a
 * gyroscope subscribe command. unsubscribe sends the unsubscribe command and also tears down the
 * Rx side itself.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.RawMotionData;
import com.rentenia.motion.GyroscopeData;

import rx.Subscription;
import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

public final class GyroscopeHandler extends AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        final Subscription subscription =  DashBridge.INSTANCE.rawMotionState.gyroscopeObservable()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onGyroscopeData((GyroscopeData)o);
                    }

                    // The counter and the three axes are passed in the order the RawMotionData
                    // constructor takes them. With a null listener the sample is skipped.
                    public final void onGyroscopeData(GyroscopeData data) {
                        MessageTypeChangeListener listener = GyroscopeHandler.this.getListener();
                        if (listener != null) {
                            RawMotionData rawMotionData = new RawMotionData(
                                    data.counter,
                                    data.x,
                                    data.y,
                                    data.z
                            );
                            listener.onMessageTypeChanged(rawMotionData.toBundle());
                        }
                    }

                }
        );

        {
            // Sent after the Rx subscription exists, so samples that the command starts are not
            // emitted before the handler listens.
            final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
            final BleCommand gattCommand = BleCommand.gyroscopeSubscribe;
            Intrinsics.checkExpressionValueIsNotNull((Object)gattCommand, "BleCommand.gyroscopeSubscribe");
            eventManager.handleCommand(gattCommand);
        }

        return subscription;
    }

    @Override
    protected void unsubscribe() {
        // The device is told to stop before the local subscription is cancelled.
        final CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        final BleCommand unsubscribeCommand = BleCommand.gyroscopeUnsubscribe;
        Intrinsics.checkExpressionValueIsNotNull((Object)unsubscribeCommand, "BleCommand.gyroscopeUnsubscribe");
        eventManager.handleCommand(unsubscribeCommand);

        // Cancels and clears here too; the base reset then repeats both steps on the same objects.
        RxUtils.unsubscribeAll(getSubscription());
        setListener(null);
    }
}

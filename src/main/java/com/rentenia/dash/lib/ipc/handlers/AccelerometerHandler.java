/*
 * Passes accelerometer samples from the Dash bridge's raw motion stream to the current listener as
 * RawMotionData bundles. createSubscription first attaches to the observable and then sends the
 * accelerometer subscribe command through the event manager. unsubscribe sends the matching
 * unsubscribe command.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.RawMotionData;
import com.rentenia.motion.AccelerometerData;

import kotlin.jvm.internal.Intrinsics;

public final class AccelerometerHandler extends AbstractSubscriptionHandler {

	@Override
	protected rx.Subscription createSubscription() {
		rx.Subscription subscription = DashBridge.INSTANCE.rawMotionState
				.accelerometerObservable()
				.filter(RxUtils.NOT_NULL_PREDICATE)
				.subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleAccelerometer((AccelerometerData)o);
                    }

                    public final void handleAccelerometer(AccelerometerData accel) {
                        // The listener is read again for every sample, so a listener set or
                        // cleared later takes effect without resubscribing. While it is null,
                        // samples are dropped.
                        MessageTypeChangeListener listener = getListener();

                        if (listener != null) {
                            // The sample counter goes along with the three axis values.
                            RawMotionData motionData = new RawMotionData(accel.counter, accel.x, accel.y, accel.z);
                            listener.onMessageTypeChanged(motionData.toBundle());
                        }
                    }
                });

        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand accelerometerSubscribe = BleCommand.accelerometerSubscribe;
        Intrinsics.checkExpressionValueIsNotNull(accelerometerSubscribe, "BleCommand.accelerometerSubscribe");

        // This is sent after the Rx subscription exists, once per createSubscription call.
        eventManager.handleCommand(accelerometerSubscribe);

		return subscription;
	}

	@Override
	protected void unsubscribe() {
        // Unlike UiEventHandler, this override only sends the device command. It neither touches
        // the Subscription that createSubscription returned nor clears the listener.
        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand accelerometerUnsubscribe = BleCommand.accelerometerUnsubscribe;
        Intrinsics.checkExpressionValueIsNotNull(accelerometerUnsubscribe, "BleCommand.accelerometerUnsubscribe");

        eventManager.handleCommand(accelerometerUnsubscribe);
	}
}

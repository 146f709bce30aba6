/*
 * Passes magnetometer samples from the Dash bridge's raw motion stream to the current listener as
 * RawMotionData bundles. createSubscription first attaches to the observable and then asks the
 * device to start sending by issuing the magnetometer subscribe command. unsubscribe issues the
 * matching unsubscribe command.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.RawMotionData;
import com.rentenia.motion.MagnetometerData;

import kotlin.jvm.internal.Intrinsics;

public final class MagnetometerHandler extends AbstractSubscriptionHandler {
	
	@Override
	protected rx.Subscription createSubscription() {
		rx.Subscription subscription = DashBridge.INSTANCE.rawMotionState
				.magnetometerObservable()
				.filter(RxUtils.NOT_NULL_PREDICATE)
			    .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleMagnetometer((MagnetometerData)o);
                    }

                    public final void handleMagnetometer(MagnetometerData mag) {
                        // Looked up on every sample, so a listener changed after subscribing is
                        // used right away. A null listener means the sample is dropped.
                        MessageTypeChangeListener listener = getListener();

                        if (listener != null) {
                            // The counter is copied along with the x, y and z readings.
                            RawMotionData motionData = new RawMotionData(mag.counter, mag.x, mag.y, mag.z);
                            listener.onMessageTypeChanged(motionData.toBundle());
                        }
                    }
			    });

        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand magnetometerSubscribe = BleCommand.magnetometerSubscribe;
        Intrinsics.checkExpressionValueIsNotNull(magnetometerSubscribe, "BleCommand.magnetometerSubscribe");

        // This is issued after subscribing to the observable, once per createSubscription call.
        eventManager.handleCommand(magnetometerSubscribe);

		return subscription;
	}

	@Override
	protected void unsubscribe() {
        // Only the device command is sent here. The returned Subscription and the listener are
        // left as they are.
        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand magnetometerUnsubscribe = BleCommand.magnetometerUnsubscribe;
        Intrinsics.checkExpressionValueIsNotNull(magnetometerUnsubscribe, "BleCommand.magnetometerUnsubscribe");

        eventManager.handleCommand(magnetometerUnsubscribe);
	}
}

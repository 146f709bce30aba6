package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.data.message.RawMotionData;
import com.rentenia.motion.MagnetometerData;

import a.d.b.j;

public final class MagnetometerHandler extends AbstractSubscriptionHandler {
	
	@Override
	protected d.m createSubscription() {
		// Subscribing locally before sending the command means no early magnetometer sample
		// reaches a stream nobody is listening to.
		d.m subscription = DashBridge.INSTANCE.rawMotionState
				.magnetometerObservable()
				.c(RxUtils.NOT_NULL_PREDICATE)
			    .d(new d.c.b_2() {
                    @Override
                    public void call(Object o) {
                        handleMagnetometer((MagnetometerData)o);
                    }

                    public final void handleMagnetometer(MagnetometerData mag) {
                        // Read per sample; while no listener is set, samples are discarded rather
                        // than queued.
                        MessageTypeChangeListener listener = getListener();

                        if (listener != null) {
                            // handleMagnetometer dereferences mag without a null check and relies
                            // on NOT_NULL_PREDICATE upstream.
                            RawMotionData motionData = new RawMotionData(mag.counter, mag.x, mag.y, mag.z);
                            listener.onMessageTypeChanged(motionData.toBundle());
                        }
                    }
			    });

        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand magnetometerSubscribe = BleCommand.magnetometerSubscribe;
        j.a(magnetometerSubscribe, "GattCommand.NOTIFY_MAGNETOMETER");

        // Must be matched by the unsubscribe command in unsubscribe.
        eventManager.sendCommand(magnetometerSubscribe);

		return subscription;
	}

	@Override
	protected void unsubscribe() {
        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        BleCommand magnetometerUnsubscribe = BleCommand.magnetometerUnsubscribe;
        j.a(magnetometerUnsubscribe, "GattCommand.UNSUBSCRIBE_MAGNETOMETER");

        eventManager.sendCommand(magnetometerUnsubscribe);
	}
}

/*
 * Tests two pieces of the device link on their own. A decoded right-unit state payload is pushed
 * through the DashBridge singleton's dispatcher into that unit's state fields. A CommandRouter
 * counts subscriptions, so only a subscribe from zero subscribers and the unsubscribe that returns
 * to zero need a write to the device.
 */
package com.rentenia.dash.lib.dash.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the device link rests on: payloads reach their bridge state, subscriptions are counted. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    /** Right unit state information: location in bits 0-1, ear fit in bits 2-5, battery at byte 9. */
    private static byte[] rightState(int location, int earFit, int battery) {
        // Ten bytes so that index 9 exists; bytes 1 to 8 stay zero. For example, location 2 and
        // ear fit 3 give byte 0 = 2 | 3<<2 = 14.
        byte[] value = new byte[10];
        value[0] = (byte) (location | earFit << 2);
        value[9] = (byte) battery;
        return value;
    }

    @Test
    public void statePayloadReachesTheStateOfItsUnit() {
        DashBridge bridge = DashBridge.INSTANCE;
        CommandDispatcher dispatcher = bridge.eventManager;

        // Byte 0 is 14 and byte 9 is 80, and only the right unit's fields should take the decoded
        // values.
        dispatcher.forwardData(DataExchangeType.STATE_INFORMATION_RIGHT.decode(rightState(2, 3, 80)));
        assertEquals(Integer.valueOf(2), bridge.stateInfos.right.location.get());
        assertEquals(Integer.valueOf(80), bridge.stateInfos.right.batteryLevel.get());

        // the new location is compared with the stored one, not with the ear fit (which equals it here)
        dispatcher.forwardData(DataExchangeType.STATE_INFORMATION_RIGHT.decode(rightState(1, 2, 80)));
        // Here byte 0 is 1 | 2<<2 = 9, so the location becomes 1. The left unit's location stays
        // null because only a right payload was sent.
        assertEquals(Integer.valueOf(1), bridge.stateInfos.right.location.get());
        assertEquals(null, bridge.stateInfos.left.location.get());
    }

    @Test
    public void onlyTheFirstSubscribeAndTheLastUnsubscribeAreWritten() {
        CommandRouter router = new CommandRouter();

        // Each route call updates the router's count for the gyroscope stream. The first subscribe
        // (0 to 1) writes, and so does the unsubscribe that brings the count back to 0. An extra
        // unsubscribe at zero writes nothing.
        assertTrue(router.route(BleCommand.gyroscopeSubscribe).getWriteRequired());
        assertFalse(router.route(BleCommand.gyroscopeSubscribe).getWriteRequired());
        assertFalse(router.route(BleCommand.gyroscopeUnsubscribe).getWriteRequired());
        assertTrue(router.route(BleCommand.gyroscopeUnsubscribe).getWriteRequired());
        assertFalse(router.route(BleCommand.gyroscopeUnsubscribe).getWriteRequired());

        // Custom subscribe commands for a data type are counted the same way; reset() clears the
        // counts, so the next subscribe writes again.
        BleCommand subscribe = new BleCommand.CustomSubscribeCommand(DataExchangeType.HEAD_GESTURE);
        assertTrue(router.route(subscribe).getWriteRequired());
        assertFalse(router.route(subscribe).getWriteRequired());
        router.reset();
        assertTrue(router.route(subscribe).getWriteRequired());
    }
}

/*
 * Commands a peripheral backend accepts: connect to a device, eject it, and pass on a BLE command.
 * IgnoringPeripheralListener is an implementation that only logs the name of each call it receives
 * and otherwise does nothing.
 */
package com.rentenia.dash.lib.dash.peripheral.connection;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import timber.log.Timber;

public interface PeripheralListener {

    void connect2(DashDevice device);

    void eject2(DashDevice device);

    void handleGattCommand2(BleCommand command);

    class IgnoringPeripheralListener implements PeripheralListener {

        @Override
        public void connect2(DashDevice device) {
            logIgnored("connect()");
        }

        @Override
        public void eject2(DashDevice device) {
            logIgnored("eject()");
        }

        @Override
        public void handleGattCommand2(BleCommand command) {
            logIgnored("handleGattCommand()");
        }

        private void logIgnored(String method) {
            Timber.d("ignore %s", method);
        }
    }
}

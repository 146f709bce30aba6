/*
 * Contract for feeding a stream of BLE commands to a peripheral between start and stop.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import com.rentenia.dash.lib.dash.peripheral.connection.PeripheralListener;

import rx.Observable;

public interface CommandRunner {

    void setSink(Observable<BleCommand> sink);

    void start(PeripheralListener gatt);

    void stop();
}

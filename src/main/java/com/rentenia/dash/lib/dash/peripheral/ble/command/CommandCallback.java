/*
 * Adapter that forwards every object a command stream emits to the peripheral listener as a
 * BleCommand, so any other object fails with ClassCastException.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import com.rentenia.dash.lib.dash.peripheral.connection.PeripheralListener;

import rx.functions.Action1;

final class CommandCallback implements Action1 {
    private final PeripheralListener peripheral;

    private CommandCallback(PeripheralListener peripheral) {
        this.peripheral = peripheral;
    }

    static Action1 wrap(PeripheralListener peripheral) {
        return new CommandCallback(peripheral);
    }

    @Override
    public void call(Object bleCommand) {
        peripheral.handleGattCommand2((BleCommand) bleCommand);
    }
}

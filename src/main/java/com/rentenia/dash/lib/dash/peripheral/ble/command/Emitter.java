/*
 * Handler contract: receives one value per call and can be stopped.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

interface Emitter<T> {

    void handleCommand(T v);

    void stop();
}

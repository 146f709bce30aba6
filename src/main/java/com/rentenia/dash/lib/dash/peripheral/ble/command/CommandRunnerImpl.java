/*
 * Subscribes the configured command stream on an I/O scheduler and passes each command to the
 * peripheral through CommandCallback; setSink must be called before start.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import com.rentenia.dash.lib.dash.peripheral.connection.PeripheralListener;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;

public class CommandRunnerImpl implements CommandRunner {

    private Subscription subscription;
    private Observable<BleCommand> sink;

    @Override
    public void setSink(Observable<BleCommand> sink) {
        this.sink = sink;
    }

    @Override
    public void start(PeripheralListener peripheral) {
        // Drops any earlier subscription, so a repeated start does not deliver each command twice.
        RxUtils.unsubscribeAll(subscription);
        subscription = sink.compose(RxUtils.subscribeIoObserveIo()).subscribe(CommandCallback.wrap(peripheral));
    }

    @Override
    public void stop() {
        RxUtils.unsubscribeAll(subscription);
    }
}

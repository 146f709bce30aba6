/*
 * Guard that starts service discovery on its captured connection when tested and returns that
 * call's boolean. GattStateMachine uses it for SUCCESS while CONNECTING.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;

final class PredicateG2 implements Guard {

    private final GattConnection peripheral;

    private PredicateG2(GattConnection peripheral) {
        this.peripheral = peripheral;
    }

    static Guard of(GattConnection peripheral) {
        return new PredicateG2(peripheral);
    }

    @Override
    public boolean test() {
        return peripheral.discoverServices();
    }

}

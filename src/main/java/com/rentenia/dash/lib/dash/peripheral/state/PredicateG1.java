/*
 * Guard that starts service discovery on its captured connection when tested and returns that
 * call's boolean. GattStateMachine uses it for SUCCESS in IN BOND SETUP.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;

final class PredicateG1 implements Guard {

    private final GattConnection peripheral;

    private PredicateG1(GattConnection peripheral) {
        this.peripheral = peripheral;
    }

    static Guard of(GattConnection peripheral) {
        return new PredicateG1(peripheral);
    }

    @Override
    public boolean test() {
        return peripheral.discoverServices();
    }

}

/*
 * Guard that calls connectGatt on its captured connection when tested and returns the result.
 * GattStateMachine uses it for SUCCESS WRONG STATE while CONNECTING. Instances come only from
 * of().
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;

final class PredicateB3 implements Guard {

    private final GattConnection peripheral;

    private PredicateB3(GattConnection peripheral) {
        this.peripheral = peripheral;
    }

    static Guard of(GattConnection peripheral) {
        return new PredicateB3(peripheral);
    }

    @Override
    public boolean test() {
        return peripheral.connectGatt();
    }

}

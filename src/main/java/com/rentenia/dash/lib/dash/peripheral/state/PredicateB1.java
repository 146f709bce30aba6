/*
 * Guard that calls connectGatt on its captured connection when tested and returns the result.
 * GattStateMachine uses it for SUCCESS WRONG STATE in IN BOND SETUP. The private constructor
 * forces creation through of().
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;

final class PredicateB1 implements Guard {

    private final GattConnection peripheral;

    private PredicateB1(GattConnection peripheral) {
        this.peripheral = peripheral;
    }

    static Guard of(GattConnection peripheral) {
        return new PredicateB1(peripheral);
    }

    @Override
    public boolean test() {
        return peripheral.connectGatt();
    }

}

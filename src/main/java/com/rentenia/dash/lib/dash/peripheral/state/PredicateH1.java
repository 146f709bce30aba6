/*
 * Guard that performs no action and returns the connection's isStatusReadable result when tested.
 * GattStateMachine uses it for SERVICES DISCOVERED while CONNECTING. Instances come only from
 * of().
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;

final class PredicateH1 implements Guard {

    private final GattConnection peripheral;

    private PredicateH1(GattConnection peripheral) {
        this.peripheral = peripheral;
    }

    static Guard of(GattConnection peripheral) {
        return new PredicateH1(peripheral);
    }

    @Override
    public boolean test() {
        return peripheral.isStatusReadable();
    }

}

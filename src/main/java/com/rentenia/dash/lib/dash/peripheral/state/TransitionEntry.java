/*
 * One row of the transition table: a (state, event) key and a function that builds the Transition
 * from the connection. matches compares the boxed keys with equals, so it compares by value for
 * any number. apply defers building until dispatch, which lets each Transition and guard capture
 * the peripheral passed to that call.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;
import com.rentenia.dash.lib.dash.peripheral.advertisement.Pattern;
import com.rentenia.dash.lib.dash.peripheral.advertisement.Transform;

class TransitionEntry implements Pattern<Integer, Integer, Transition, GattConnection> {
    private final Integer state;
    private final Integer event;
    private final Transform<GattConnection, Transition> action;

    private TransitionEntry(int state, int event, Transform<GattConnection, Transition> action) {
        this.state = state;
        this.event = event;
        this.action = action;
    }

    public static TransitionEntry of(int state, int event, Transform<GattConnection, Transition> action) {
        return new TransitionEntry(state, event, action);
    }

    @Override
    public boolean matches(Integer stateValue, Integer eventValue) {
        // Example: of(0, 5, …) matches only (0, 5). A null stateValue or eventValue would throw
        // NullPointerException here.
        return stateValue.equals(state) && eventValue.equals(event);
    }

    @Override
    public Transition apply(GattConnection gattConnection) {
        return action.apply(gattConnection);
    }

}

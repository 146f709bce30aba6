/*
 * Pairs a fixed from/to code pair with a transform, so a table of rules can be searched with
 * matches and the matching rule asked for its state through apply.
 */
package com.rentenia.dash.lib.dash.peripheral.state2;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.advertisement.Transform;
import com.rentenia.dash.lib.dash.peripheral.advertisement.Pattern;

/**
 * Matches one exact pair of former and current state codes and supplies the ConnectionState for
 * it.
 */
public class StateRule implements Pattern<Integer, Integer, DeviceStatus.ConnectionState, Void> {

    private final Integer fromState;
    private final Integer toState;
    private final Transform<Void, DeviceStatus.ConnectionState> transition;

    private StateRule(int fromState, int toState, Transform<Void, DeviceStatus.ConnectionState> transition) {
        this.fromState = fromState;
        this.toState = toState;
        this.transition = transition;
    }

    @Override
    public boolean matches(Integer formerState, Integer currentState) {
        // Integer.equals on the stored boxed codes returns false for a null argument instead of
        // throwing, and the second check runs only if the first one holds.
        return fromState.equals(formerState) && toState.equals(currentState);
    }

    @Override
    public DeviceStatus.ConnectionState apply(Void input) {
        // The input can only be null for Void, so the result depends on the rule alone.
        return transition.apply(input);
    }

    public static StateRule of(int fromState, int toState, Transform<Void, DeviceStatus.ConnectionState> transition) {
        return new StateRule(fromState, toState, transition);
    }
}

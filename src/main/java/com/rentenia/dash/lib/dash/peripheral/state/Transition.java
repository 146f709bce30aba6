/*
 * Pairs a target state number with the Guard for that move.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

public class Transition {
    public final int target;
    public final Guard guard;

    Transition(int target, Guard guard) {
        this.target = target;
        this.guard = guard;
    }

}

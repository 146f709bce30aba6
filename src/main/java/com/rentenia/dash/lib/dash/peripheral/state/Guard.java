/*
 * Hook attached to a Transition; test() runs its check or side effect.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

public interface Guard {

    boolean test();

    @Deprecated
    Guard ALWAYS_FALSE = () -> false;
    Guard ALWAYS_TRUE = () -> true;

}

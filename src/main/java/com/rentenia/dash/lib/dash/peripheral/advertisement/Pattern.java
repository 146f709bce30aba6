package com.rentenia.dash.lib.dash.peripheral.advertisement;

/**
 * Pairs a test on action and state with a result computed from context.
 */
public interface Pattern<T, V, R, S> {

    boolean matches(T action, V state);

    R apply(S context);
}

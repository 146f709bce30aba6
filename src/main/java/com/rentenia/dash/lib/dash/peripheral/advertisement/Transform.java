package com.rentenia.dash.lib.dash.peripheral.advertisement;

/**
 * Single-method conversion of an input value into an output value.
 */
public interface Transform<T, V> {
    V apply(T action);
}

/*
 * Single-method contract for objects that ResettableGroup resets together.
 */
package com.rentenia.dash.lib.util;

public interface Resettable {

    void reset();
}

/*
 * Negates each Boolean it receives, so as an Rx filter it passes only false values; a null input
 * fails on unboxing.
 */
package com.rentenia.dash.lib.bluetooth;

import rx.functions.Func1;

final class InvertBoolean<T, R> implements Func1 {
    public static final InvertBoolean INSTANCE = new InvertBoolean();

    public final boolean negate(Boolean bool) {
        return !bool;
    }

    @Override
    public Object call(Object from) {
        return this.negate((Boolean) from);
    }
}

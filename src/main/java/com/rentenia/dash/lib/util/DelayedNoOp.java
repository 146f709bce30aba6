/*
 * Default fail action for DelayedAction that does nothing and returns Unit when a run is judged
 * unsuccessful.
 */
package com.rentenia.dash.lib.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DelayedNoOp extends Lambda implements Function0 {

    public final void noOp() {
    }

    public Object invoke() {
        this.noOp();
        return Unit.INSTANCE;
    }

    DelayedNoOp() {
        super(0);
    }

    public static final DelayedNoOp INSTANCE = new DelayedNoOp();
}

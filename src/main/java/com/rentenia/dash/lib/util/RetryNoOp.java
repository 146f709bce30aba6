/*
 * Default fail action for RetryWithBackoff that does nothing once retries are exhausted.
 */
package com.rentenia.dash.lib.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryNoOp extends Lambda implements Function0 {

    public final void noOp() {
    }

    public Object invoke() {
        this.noOp();
        return Unit.INSTANCE;
    }

    RetryNoOp() {
        super(0);
    }

    public static final RetryNoOp INSTANCE = new RetryNoOp();
}

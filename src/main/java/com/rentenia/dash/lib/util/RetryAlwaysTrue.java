/*
 * Default success check for RetryWithBackoff that always returns true, so a run never counts as
 * failed and no retry follows.
 */
package com.rentenia.dash.lib.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryAlwaysTrue extends Lambda implements Function0 {

    public final boolean alwaysTrue() {
        return true;
    }

    public Object invoke() {
        return this.alwaysTrue();
    }

    RetryAlwaysTrue() {
        super(0);
    }

    public static final RetryAlwaysTrue INSTANCE = new RetryAlwaysTrue();
}

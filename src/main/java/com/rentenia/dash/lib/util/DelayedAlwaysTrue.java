/*
 * Default success check for DelayedAction that always returns true, so the fail action is never
 * invoked.
 */
package com.rentenia.dash.lib.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DelayedAlwaysTrue extends Lambda implements Function0 {

    public final boolean alwaysTrue() {
        return true;
    }

    public Object invoke() {
        return this.alwaysTrue();
    }

    DelayedAlwaysTrue() {
        super(0);
    }

    public static final DelayedAlwaysTrue INSTANCE = new DelayedAlwaysTrue();
}

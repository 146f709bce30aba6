/*
 * Rx filter predicate that drops head gestures whose value is -1 and passes every other value on.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.message.HeadGesture;

import rx.functions.Func1;

final class HeadGestureFilter<T, R> implements Func1 {
    public static final HeadGestureFilter INSTANCE = new HeadGestureFilter();

    HeadGestureFilter() {
    }

    @Override
    public Object call(Object obj) {
        return isValidGesture((HeadGesture)obj);
    }

    public final boolean isValidGesture(HeadGesture $receiver) {
        return $receiver.value != -1;
    }
}

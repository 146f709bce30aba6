/*
 * Lets a Kotlin Function1 act as an RxJava Func1 by passing each argument and result through
 * unchanged.
 */
package com.rentenia.dash.lib.ipc.handlers;

import kotlin.jvm.functions.Function1;

final class InvokeAdapter implements rx.functions.Func1 {

	private final Function1 function;

	InvokeAdapter(Function1 function) {
        this.function = function;
    }

	@Override
	public final Object call(Object input) {
        return function.invoke(input);
    }
}

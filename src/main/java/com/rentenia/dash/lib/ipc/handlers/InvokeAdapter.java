package com.rentenia.dash.lib.ipc.handlers;

import a.d.a.b_2;

final class InvokeAdapter implements d.c.g {

	private final b_2 function;

	/**
	 * Keeps the function; call passes the input in and the result back unchanged.
	 */
	InvokeAdapter(b_2 function) {
        this.function = function;
    }

	@Override
	public final Object call(Object input) {
        return function.invoke(input);
    }
}

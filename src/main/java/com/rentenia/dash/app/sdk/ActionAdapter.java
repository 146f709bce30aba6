package com.rentenia.dash.app.sdk;

/**
 * Passes each value to the wrapped function and ignores whatever it returns.
 */
final class ActionAdapter implements d.c.b_2 {
    final private a.d.a.b_2 function;

    ActionAdapter(a.d.a.b_2 function) {
        this.function = function;
    }

    @Override
    public final void call(Object o) {
        function.invoke(o);
    }
}

/*
 * Lets a Kotlin Function1 stand in where RxJava expects an Action1: each emitted value is passed
 * to the function and its result is dropped.
 */
package com.rentenia.dash.app.assistant;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

/**
 * Adapts a Kotlin function to an RxJava action.
 */
final class ActionCallAdapter implements Action1
{
    private final Function1 handler;

    @Override
    public final void call(Object value)
    {
        this.handler.invoke(value);
    }

    ActionCallAdapter(Function1 handler)
    {
        this.handler = handler;
    }
}

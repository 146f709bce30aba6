/*
 * Holds a typed value in a final field for a confirm-with-payload dialog action; subclasses fix
 * the value type.
 */
package com.rentenia.dash.app.fragment.bus;

import android.support.annotation.NonNull;

public class Payload<T> {
    private final T value;

    public Payload(@NonNull T value) {
        this.value = value;

    }

    @NonNull
    public final T getValue() {
        return value;
    }

}

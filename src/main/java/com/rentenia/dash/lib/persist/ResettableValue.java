/*
 * Observable value that remembers its starting value: reset sets it again, and isInitialValue
 * compares the current value with it.
 */
package com.rentenia.dash.lib.persist;

import com.rentenia.dash.lib.util.ObjectHelper;
import com.rentenia.dash.lib.util.Resettable;

public class ResettableValue<T> extends ObservableValue<T> implements Resettable {
    private final T initialValue;

    public ResettableValue() {
        this(null);
    }

    public ResettableValue(T defaultValue) {
        super(defaultValue);
        initialValue = defaultValue;
    }

    @Override
    public void reset() {
        set(initialValue);
    }

    public boolean isInitialValue() {
        return ObjectHelper.areEqual(initialValue, get());
    }
}

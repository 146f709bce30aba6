package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import e.a.a_2;

public class MyTapConfigurationState implements Resettable {

    /**
     * Holds null until a target has been set.
     */
    private final ResettableValue<Integer> targetWritable = new ResettableValue<>(null);

    public final ValueQuery<Integer> target = targetWritable.asQuery();
    /**
     * Resetting the group returns the target to its initial value.
     */
    private final ResettableGroup properties = new ResettableGroup(targetWritable);

    @Override
    public void reset() {
        this.properties.reset();
    }

    /**
     * The primitive argument is boxed, so after a set the target is never null.
     */
    public void set(int target) {
        a_2.b("setting new target: %d", target);
        this.targetWritable.setValue(target);
    }
}

/*
 * Keeps a single integer target as a resettable value that starts as null, logs each new target
 * and clears it on reset.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import timber.log.Timber;

public class MyTapConfigurationState implements Resettable {

    private final ResettableValue<Integer> targetWritable = new ResettableValue<>(null);

    public final ValueQuery<Integer> target = targetWritable.query();
    private final ResettableGroup properties = new ResettableGroup(targetWritable);

    @Override
    public void reset() {
        this.properties.reset();
    }

    /**
     * The int is boxed on storage, so after the first call the target is never null until reset.
     */
    public void set(int target) {
        Timber.d("setting new target: %d", target);
        this.targetWritable.set(target);
    }
}

/*
 * Holds the most recent configuration read from one unit as a single resettable value, which
 * starts as null and is exposed through a read-only query.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.message.MimiConfigurationRead;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the unit state specific to one MiMi configuration.
 */
public final class MimiConfigurationState implements Resettable {
    private final ResettableValue<MimiConfigurationRead> configurationWritable =
            new ResettableValue<>(null);

    /**
     * Returns the same query instance on every call, so callers can observe later configuration
     * changes through it.
     */
    public final ValueQuery<MimiConfigurationRead> getConfiguration() {
        return configuration;
    }

    private final ValueQuery<MimiConfigurationRead> configuration =
            configurationWritable.query();

    @Override
    public void reset() {
        configurationWritable.reset();
    }

    /**
     * Null is rejected before the write, so only reset can return the stored value to null.
     */
    public final void setConfigurationFromRead(MimiConfigurationRead configuration) {
        Intrinsics.checkParameterIsNotNull(configuration, "configuration");

        configurationWritable.set(configuration);
    }
}

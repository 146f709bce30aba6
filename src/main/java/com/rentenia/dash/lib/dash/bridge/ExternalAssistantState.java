package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import d.f_2;
import d.i.b_2;
import d.i.c_2;
import d.i.d_2;

public final class ExternalAssistantState implements Resettable {

    /**
     * Starts as null and returns to null on reset.
     */
    private final ResettableValue<ExternalAssistantConfiguration> configurationWritable
            = new ResettableValue<>(null);

    /**
     * The current external assistant configuration. It can be {@code null}.
     */
    private final ValueQuery<ExternalAssistantConfiguration> configuration =
            configurationWritable.query();

    /**
     * The field is private; this getter is the only access to it.
     */
    public final ValueQuery<ExternalAssistantConfiguration> getConfiguration() {
        return configuration;
    }

    private final c_2<ExternalAssistantAction, ExternalAssistantAction> actionSubject
            = new c_2<>((d_2) b_2.n());

    /**
     * Observes the external assistant actions.
     */
    public final f_2<ExternalAssistantAction> getActionObservable() {
        return actionSubject.c();
    }

    /**
     * Wraps multiple properties so that they can be reset collectively.
     */
    private final ResettableGroup properties = new ResettableGroup(
            configurationWritable
    );

    /**
     * Only the configuration is reset. actionSubject is not part of the reset.
     */
    @Override public void reset() {
        properties.reset();
    }

    /**
     * Sets the {@link ExternalAssistantAction}.
     * @param action the action to set.
     */
    public final void setAction(final ExternalAssistantAction action) {
        actionSubject.a_(action);
    }

    public final void setConfiguration(
            final ExternalAssistantConfiguration configuration) {
        configurationWritable.set(configuration);
    }
}

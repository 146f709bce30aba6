/*
 * Holds the latest external assistant configuration as a queryable value and relays external
 * assistant actions as a stream of events. reset() clears only the configuration, since actions
 * are passed on and never stored.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class ExternalAssistantState implements Resettable {

    private final ResettableValue<ExternalAssistantConfiguration> configurationWritable
            = new ResettableValue<>(null);

    /**
     * The current external assistant configuration. It can be {@code null}.
     */
    private final ValueQuery<ExternalAssistantConfiguration> configuration =
            configurationWritable.query();

    public final ValueQuery<ExternalAssistantConfiguration> getConfiguration() {
        return configuration;
    }

    /**
     * A PublishSubject sends each action only to the subscribers present at that moment, with no
     * replay. The SerializedSubject wrapper lets setAction() be called from several threads
     * without overlapping onNext calls.
     */
    private final SerializedSubject<ExternalAssistantAction, ExternalAssistantAction> actionSubject
            = new SerializedSubject<>((Subject) PublishSubject.create());

    /**
     * Observes the external assistant actions.
     */
    public final Observable<ExternalAssistantAction> getActionObservable() {
        return actionSubject.asObservable();
    }

    /**
     * Wraps multiple properties so that they can be reset collectively.
     */
    private final ResettableGroup properties = new ResettableGroup(
            configurationWritable
    );

    @Override public void reset() {
        properties.reset();
    }

    /**
     * Sets the {@link ExternalAssistantAction}.
     * @param action the action to set.
     */
    public final void setAction(final ExternalAssistantAction action) {
        // An action sent while nobody is subscribed is lost, and a later subscriber never sees it.
        actionSubject.onNext(action);
    }

    public final void setConfiguration(
            final ExternalAssistantConfiguration configuration) {
        configurationWritable.set(configuration);
    }
}

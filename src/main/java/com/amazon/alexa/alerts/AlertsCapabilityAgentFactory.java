/*
 * Dagger factory for AlertsCapabilityAgent. Each get constructs a new agent from the event
 * channel, context and AlertManager providers, then runs the members injector on it. Since the
 * agent's constructor registers itself on the event channel, every instance this factory creates
 * subscribes to the bus.
 */
package com.amazon.alexa.alerts;

import android.content.Context;

import com.amazon.alexa.EventChannel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AlertsCapabilityAgentFactory implements Factory<AlertsCapabilityAgent> {
    private static final boolean assertionsDisabled;
    private final Provider<AlertManager> alertManagerProvider;
    private final Provider<Context> contextProvider;
    private final MembersInjector<AlertsCapabilityAgent> membersInjector;
    private final Provider<EventChannel> messageBusProvider;

    static {
        // Because the flag is true, the null checks in the constructor never throw.
        assertionsDisabled = true;
    }

    /**
     * The members injector comes first, then the three providers in the agent's constructor order.
     */
    public AlertsCapabilityAgentFactory(MembersInjector<AlertsCapabilityAgent> membersInjector, Provider<EventChannel> messageBusProvider, Provider<Context> contextProvider, Provider<AlertManager> alertManagerProvider) {
        if (!assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!assertionsDisabled && messageBusProvider == null) {
            throw new AssertionError();
        }
        this.messageBusProvider = messageBusProvider;
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && alertManagerProvider == null) {
            throw new AssertionError();
        }
        this.alertManagerProvider = alertManagerProvider;
    }

    public static Factory<AlertsCapabilityAgent> create(MembersInjector<AlertsCapabilityAgent> membersInjector, Provider<EventChannel> messageBusProvider, Provider<Context> contextProvider, Provider<AlertManager> alertManagerProvider) {
        return new AlertsCapabilityAgentFactory(membersInjector, messageBusProvider, contextProvider, alertManagerProvider);
    }

    public AlertsCapabilityAgent newInstance() {
        // Construction comes first and member injection second, so injected members are not yet
        // set while the constructor registers on the bus.
        return MembersInjectors.injectMembers(this.membersInjector, new AlertsCapabilityAgent(this.messageBusProvider.get(), this.contextProvider.get(), this.alertManagerProvider.get()));
    }

    @Override
    public AlertsCapabilityAgent get() {
        // Delegates to newInstance with no caching.
        return newInstance();
    }
}

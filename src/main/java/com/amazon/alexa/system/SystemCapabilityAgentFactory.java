/*
 * Dagger factory that builds a SystemCapabilityAgent. It takes the EventChannel,
 * ComponentStateRegistry and UserInactivityAuthority from their providers at build time, wraps the
 * EndpointUpdater provider in a lazy holder, and then runs the members injector on the new
 * instance. Every call to get constructs a new agent.
 */
package com.amazon.alexa.system;

import com.amazon.alexa.EventChannel;
import com.amazon.alexa.componentstate.ComponentStateRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SystemCapabilityAgentFactory implements Factory {
    /**
     * Held at true, so none of the null checks in the constructor run, and null arguments are
     * stored unchanged.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<ComponentStateRegistry> componentStateProvider;
    private final Provider<EndpointUpdater> endpointUpdaterProvider;
    private final MembersInjector<SystemCapabilityAgent> membersInjector;
    private final Provider<EventChannel> messageSenderProvider;
    private final Provider<UserInactivityAuthority> userInactivityAuthorityProvider;

    /**
     * The parameter order differs from the agent's constructor. newInstance maps each provider to
     * its matching argument.
     */
    public SystemCapabilityAgentFactory(MembersInjector<SystemCapabilityAgent> membersInjector, Provider<EventChannel> provider, Provider<ComponentStateRegistry> provider2, Provider<EndpointUpdater> provider3, Provider<UserInactivityAuthority> provider4) {
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.messageSenderProvider = provider;
        if (!$assertionsOff && provider2 == null) {
            throw new AssertionError();
        }
        this.componentStateProvider = provider2;
        if (!$assertionsOff && provider3 == null) {
            throw new AssertionError();
        }
        this.endpointUpdaterProvider = provider3;
        if (!$assertionsOff && provider4 == null) {
            throw new AssertionError();
        }
        this.userInactivityAuthorityProvider = provider4;
    }

    public static Factory<SystemCapabilityAgent> create(MembersInjector<SystemCapabilityAgent> membersInjector, Provider<EventChannel> provider, Provider<ComponentStateRegistry> provider2, Provider<EndpointUpdater> provider3, Provider<UserInactivityAuthority> provider4) {
        return new SystemCapabilityAgentFactory(membersInjector, provider, provider2, provider3, provider4);
    }

    public SystemCapabilityAgent newInstance() {
        // DoubleCheck.lazy builds the EndpointUpdater only on the agent's first Lazy.get and
        // returns that same instance afterwards. Members injection runs after the constructor, so
        // the agent has already registered itself with the EventChannel by the time injected
        // members are set.
        return MembersInjectors.injectMembers(this.membersInjector, new SystemCapabilityAgent(this.messageSenderProvider.get(), this.componentStateProvider.get(), dagger.internal.DoubleCheck.lazy(this.endpointUpdaterProvider), this.userInactivityAuthorityProvider.get()));
    }

    @Override
    public Object get() {
        // Dagger calls this untyped get, which simply delegates to newInstance.
        return newInstance();
    }
}

/*
 * Dagger factory that builds a new EventBusPoster on every get. It takes an EventBus from the
 * provider, passes it to the constructor, then runs the members injector on the new object and
 * returns it.
 */
package com.amazon.alexa;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EventBusPosterFactory implements Factory<EventBusPoster> {
private final MembersInjector<EventBusPoster> membersInjector;
private final Provider<EventBus> eventBusProvider;

  public EventBusPosterFactory(
      MembersInjector<EventBusPoster> membersInjector,
      Provider<EventBus> eventBusProvider) {  
    // These assert checks run only when assertions are enabled; otherwise null arguments are
    // stored and fail only when they are first used.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public EventBusPoster get() {  
    return createInstance();
  }

  public static Factory<EventBusPoster> create(
      MembersInjector<EventBusPoster> membersInjector,
      Provider<EventBus> eventBusProvider) {  
    return new EventBusPosterFactory(
        membersInjector,
        eventBusProvider);
  }
  
  public EventBusPoster createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new EventBusPoster(
            eventBusProvider.get()));
  }
}

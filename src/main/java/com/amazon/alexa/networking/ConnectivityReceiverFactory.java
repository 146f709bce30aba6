/*
 * Dagger factory for ConnectivityReceiver. It constructs the receiver with an EventChannel taken
 * from its provider and then runs the members injector on the new instance. The flag is true, so
 * the constructor stores both arguments as passed.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.EventChannel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ConnectivityReceiverFactory implements Factory<ConnectivityReceiver> {
  private static final boolean assertionsDisabled = true;
  private final MembersInjector<ConnectivityReceiver> membersInjector;
  private final Provider<EventChannel> eventBusProvider;

  public ConnectivityReceiverFactory(
      MembersInjector<ConnectivityReceiver> membersInjector,
      Provider<EventChannel> eventBusProvider) {
    if (assertionsDisabled || membersInjector != null) {
      this.membersInjector = membersInjector;
      if (assertionsDisabled || eventBusProvider != null) {
        this.eventBusProvider = eventBusProvider;
        return;
      }
      throw new AssertionError();
    }
    throw new AssertionError();
  }

  @Override
  public ConnectivityReceiver get() {
    return provideConnectivityReceiver();
  }

  public static Factory<ConnectivityReceiver> create(
      MembersInjector<ConnectivityReceiver> membersInjector,
      Provider<EventChannel> eventBusProvider) {
    return new ConnectivityReceiverFactory(membersInjector, eventBusProvider);
  }

  /**
   * The constructor runs first with the resolved EventChannel, and member injection follows on the
   * finished object, so injected members are not yet set while the constructor runs.
   */
  public ConnectivityReceiver provideConnectivityReceiver() {
    return MembersInjectors.injectMembers(
        membersInjector, new ConnectivityReceiver(eventBusProvider.get()));
  }
}

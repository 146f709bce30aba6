/*
 * Dagger factory for MessageAdapter. One shared, stateless INSTANCE serves every create call.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.networking.adapters.MessageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageAdapterFactory implements Factory<MessageAdapter> {

  @Override
  public MessageAdapter get() {
    return provideMessageAdapter();
  }

  public static Factory<MessageAdapter> create() {
    return INSTANCE;
  }

  private static final MessageAdapterFactory INSTANCE = new MessageAdapterFactory();

  /** Proxies {@link NetworkingModule#provideMessageAdapter()}. */
  public MessageAdapter provideMessageAdapter() {
    return Preconditions
        .checkNotNull(NetworkingModule.provideMessageAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

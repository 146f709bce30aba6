/*
 * Dagger factory for MessageFactory: each get asks all four providers again and builds a new
 * MessageFactory from the current Gson, StorageManager, DialogManager and EventChannel. create
 * only wraps the providers.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.DialogManager;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.StorageManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFactoryFactory implements Factory<MessageFactory> {
  private final Provider<Gson> gsonProvider;
  private final Provider<StorageManager> storageManagerProvider;
  private final Provider<DialogManager> dialogManagerProvider;
  /**
   * Despite its name, this supplies the EventChannel that becomes MessageFactory's fourth
   * constructor argument.
   */
  private final Provider<EventChannel> eventBusProvider;

  public MessageFactoryFactory(Provider<Gson> gsonProvider, Provider<StorageManager> storageManagerProvider, Provider<DialogManager> dialogManagerProvider, Provider<EventChannel> eventBusProvider) {
    this.gsonProvider = gsonProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public MessageFactory get() {
    // A new instance is built on every call; the argument order must match MessageFactory's
    // constructor.
    return new MessageFactory(gsonProvider.get(), storageManagerProvider.get(), dialogManagerProvider.get(), eventBusProvider.get());
  }

  public static Factory<MessageFactory> create(Provider<Gson> gsonProvider, Provider<StorageManager> storageManagerProvider, Provider<DialogManager> dialogManagerProvider, Provider<EventChannel> eventBusProvider) {
    return new MessageFactoryFactory(gsonProvider, storageManagerProvider, dialogManagerProvider, eventBusProvider);
  }
}

/*
 * Dagger factory for the base OkHttpClient, shared as one stateless INSTANCE. Each get builds a
 * new client with its own pool through NetworkingModule.provideOkHttpClient, which is what lets
 * HttpClientManager get a fresh base client on every refresh.
 */
package com.amazon.alexa.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create() {
    return INSTANCE;
  }

  private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

  /** Proxies {@link NetworkingModule#provideOkHttpClient()}. */
  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(
        NetworkingModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

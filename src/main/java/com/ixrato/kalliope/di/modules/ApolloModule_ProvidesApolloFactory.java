/*
 * Produces the ApolloClient binding: get() pulls an OkHttpClient from the injected provider and
 * passes it to ApolloModule.providesApollo, whose result is checked for null before it is
 * returned.
 */
package com.ixrato.kalliope.di.modules;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApolloModule_ProvidesApolloFactory implements Factory<ApolloClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApolloModule_ProvidesApolloFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApolloClient get() {
    // The provider is queried on every call, so each ApolloClient is built from whatever
    // OkHttpClient that provider returns at that moment.
    return providesApollo(okHttpClientProvider.get());
  }

  public static ApolloModule_ProvidesApolloFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new ApolloModule_ProvidesApolloFactory(okHttpClientProvider);
  }

  public static ApolloClient providesApollo(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        ApolloModule.INSTANCE.providesApollo(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Creates Repository objects from an ApolloClient and an AppDataStore for dependency injection.
 * The providers are stored untouched and resolved only inside get(), client first and then data
 * store, matching the Repository constructor. Each get() therefore yields a new Repository;
 * whether the client and store are shared depends on their providers.
 */
package com.ixrato.kalliope.data;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Repository_Factory implements Factory<Repository> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  public Repository_Factory(Provider<ApolloClient> apolloClientProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.appDataStoreProvider = appDataStoreProvider;
  }

  @Override
  public Repository get() {
    return newInstance(apolloClientProvider.get(), appDataStoreProvider.get());
  }

  public static Repository_Factory create(Provider<ApolloClient> apolloClientProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    return new Repository_Factory(apolloClientProvider, appDataStoreProvider);
  }

  public static Repository newInstance(ApolloClient apolloClient, AppDataStore appDataStore) {
    return new Repository(apolloClient, appDataStore);
  }
}

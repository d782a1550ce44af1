/*
 * Supplies AppDataStore instances to dependency injection: get() reads the Context from its
 * provider at call time and passes it to newInstance, which creates a new store with new, so
 * repeated get() calls return distinct objects.
 */
package com.ixrato.kalliope.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDataStore_Factory implements Factory<AppDataStore> {
  private final Provider<Context> contextProvider;

  public AppDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static AppDataStore_Factory create(Provider<Context> contextProvider) {
    return new AppDataStore_Factory(contextProvider);
  }

  public static AppDataStore newInstance(Context context) {
    return new AppDataStore(context);
  }
}

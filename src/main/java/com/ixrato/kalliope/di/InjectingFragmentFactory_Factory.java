/*
 * Builds InjectingFragmentFactory from a provider of the fragment-provider map. Each get() reads
 * the map from that provider and passes it to newInstance, keeping no instance between calls.
 * create() only wraps the map provider, and newInstance() is the direct constructor call for
 * callers that already hold the map.
 */
package com.ixrato.kalliope.di;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class InjectingFragmentFactory_Factory implements Factory<InjectingFragmentFactory> {
  private final Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providersProvider;

  public InjectingFragmentFactory_Factory(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public InjectingFragmentFactory get() {
    return newInstance(providersProvider.get());
  }

  public static InjectingFragmentFactory_Factory create(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providersProvider) {
    return new InjectingFragmentFactory_Factory(providersProvider);
  }

  public static InjectingFragmentFactory newInstance(
      Map<Class<? extends Fragment>, Provider<Fragment>> providers) {
    return new InjectingFragmentFactory(providers);
  }
}

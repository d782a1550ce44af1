/*
 * Produces an InjectingNavHostFragment by passing an InjectingFragmentFactory to its constructor,
 * taken from the provider on each get(). create() wraps a provider into this factory, and
 * newInstance() builds the fragment from a value already in hand.
 */
package com.ixrato.kalliope.presentation.base;

import com.ixrato.kalliope.di.InjectingFragmentFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InjectingNavHostFragment_Factory implements 
    Factory<InjectingNavHostFragment> {
  private final Provider<InjectingFragmentFactory> fragmentFactoryProvider;

  public InjectingNavHostFragment_Factory(
      Provider<InjectingFragmentFactory> fragmentFactoryProvider) {
    this.fragmentFactoryProvider = fragmentFactoryProvider;
  }

  @Override
  public InjectingNavHostFragment get() {
    // A new fragment is built on every call; nothing is cached here.
    return newInstance(fragmentFactoryProvider.get());
  }

  public static InjectingNavHostFragment_Factory create(
      Provider<InjectingFragmentFactory> fragmentFactoryProvider) {
    return new InjectingNavHostFragment_Factory(fragmentFactoryProvider);
  }

  public static InjectingNavHostFragment newInstance(
      InjectingFragmentFactory injectingFragmentFactory) {
    return new InjectingNavHostFragment(injectingFragmentFactory);
  }
}

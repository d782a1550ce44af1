/*
 * Builds SelectChannelFragment instances for Dagger, pulling a view-model factory from the stored
 * provider each time get is called; create wraps a provider, while newInstance constructs a
 * fragment directly from a factory the caller already holds.
 */
package com.ixrato.kalliope.presentation.features.search;

import com.ixrato.kalliope.di.ViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectChannelFragment_Factory implements Factory<SelectChannelFragment> {
  private final Provider<ViewModelFactory<SelectChannelViewModel>> viewModelFactoryProvider;

  public SelectChannelFragment_Factory(
      Provider<ViewModelFactory<SelectChannelViewModel>> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Asks the provider again on every call, so each fragment gets whatever instance that provider
   * supplies at that moment.
   */
  @Override
  public SelectChannelFragment get() {
    return newInstance(viewModelFactoryProvider.get());
  }

  public static SelectChannelFragment_Factory create(
      Provider<ViewModelFactory<SelectChannelViewModel>> viewModelFactoryProvider) {
    return new SelectChannelFragment_Factory(viewModelFactoryProvider);
  }

  public static SelectChannelFragment newInstance(
      ViewModelFactory<SelectChannelViewModel> viewModelFactory) {
    return new SelectChannelFragment(viewModelFactory);
  }
}

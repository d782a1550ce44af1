/*
 * Builds a HomeFragment whose ViewModelFactory<HomeViewModel> is supplied through its constructor
 * and read from the provider on each get(). create() and newInstance() expose these two steps
 * separately.
 */
package com.ixrato.kalliope.presentation.features.home;

import com.ixrato.kalliope.di.ViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFragment_Factory implements Factory<HomeFragment> {
  private final Provider<ViewModelFactory<HomeViewModel>> viewModelFactoryProvider;

  public HomeFragment_Factory(
      Provider<ViewModelFactory<HomeViewModel>> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public HomeFragment get() {
    // The provider is read on each call, so every fragment receives whatever instance the provider
    // returns at that moment.
    return newInstance(viewModelFactoryProvider.get());
  }

  public static HomeFragment_Factory create(
      Provider<ViewModelFactory<HomeViewModel>> viewModelFactoryProvider) {
    return new HomeFragment_Factory(viewModelFactoryProvider);
  }

  public static HomeFragment newInstance(ViewModelFactory<HomeViewModel> viewModelFactory) {
    return new HomeFragment(viewModelFactory);
  }
}

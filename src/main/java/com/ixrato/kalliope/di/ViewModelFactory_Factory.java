/*
 * Wraps one Provider of a ViewModel type so Dagger can supply ViewModelFactory instances; get()
 * and newInstance both hand the provider straight to the ViewModelFactory constructor.
 */
package com.ixrato.kalliope.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory_Factory<T extends ViewModel>
    implements Factory<ViewModelFactory<T>> {
  private final Provider<T> viewModelProvider;

  public ViewModelFactory_Factory(Provider<T> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public ViewModelFactory<T> get() {
    // Each call builds a new ViewModelFactory; only the wrapped provider is shared between them.
    return newInstance(viewModelProvider);
  }

  public static <T extends ViewModel> ViewModelFactory_Factory<T> create(
      Provider<T> viewModelProvider) {
    return new ViewModelFactory_Factory<T>(viewModelProvider);
  }

  public static <T extends ViewModel> ViewModelFactory<T> newInstance(Provider<T> viewModelProvider) {
    return new ViewModelFactory<T>(viewModelProvider);
  }
}

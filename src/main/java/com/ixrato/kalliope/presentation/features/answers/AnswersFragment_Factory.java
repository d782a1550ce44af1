/*
 * Builds an AnswersFragment whose view-model factory is handed in through its constructor, reading
 * the ViewModelFactory<AnswersViewModel> from the provider on each get(). create() and
 * newInstance() offer the same steps for a provider or for a ready value.
 */
package com.ixrato.kalliope.presentation.features.answers;

import com.ixrato.kalliope.di.ViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnswersFragment_Factory implements Factory<AnswersFragment> {
  private final Provider<ViewModelFactory<AnswersViewModel>> viewModelFactoryProvider;

  public AnswersFragment_Factory(
      Provider<ViewModelFactory<AnswersViewModel>> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public AnswersFragment get() {
    // Each call yields a fresh fragment.
    return newInstance(viewModelFactoryProvider.get());
  }

  public static AnswersFragment_Factory create(
      Provider<ViewModelFactory<AnswersViewModel>> viewModelFactoryProvider) {
    return new AnswersFragment_Factory(viewModelFactoryProvider);
  }

  public static AnswersFragment newInstance(ViewModelFactory<AnswersViewModel> viewModelFactory) {
    return new AnswersFragment(viewModelFactory);
  }
}

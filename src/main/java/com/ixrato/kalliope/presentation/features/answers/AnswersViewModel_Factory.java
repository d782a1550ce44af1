/*
 * Creates an AnswersViewModel around a SendFiltersUseCase taken from the provider on each get().
 * create() builds the factory, and newInstance() skips the provider.
 */
package com.ixrato.kalliope.presentation.features.answers;

import com.ixrato.kalliope.domain.SendFiltersUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnswersViewModel_Factory implements Factory<AnswersViewModel> {
  private final Provider<SendFiltersUseCase> sendFiltersUseCaseProvider;

  public AnswersViewModel_Factory(Provider<SendFiltersUseCase> sendFiltersUseCaseProvider) {
    this.sendFiltersUseCaseProvider = sendFiltersUseCaseProvider;
  }

  @Override
  public AnswersViewModel get() {
    // Nothing is cached here, so whether two view models share one SendFiltersUseCase depends only
    // on how that provider is scoped.
    return newInstance(sendFiltersUseCaseProvider.get());
  }

  public static AnswersViewModel_Factory create(
      Provider<SendFiltersUseCase> sendFiltersUseCaseProvider) {
    return new AnswersViewModel_Factory(sendFiltersUseCaseProvider);
  }

  public static AnswersViewModel newInstance(SendFiltersUseCase sendFiltersUseCase) {
    return new AnswersViewModel(sendFiltersUseCase);
  }
}

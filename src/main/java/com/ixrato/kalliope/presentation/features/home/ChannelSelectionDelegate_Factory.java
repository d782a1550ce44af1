/*
 * Creates a ChannelSelectionDelegate from a SendFiltersUseCase read from the provider on each
 * get(). HomeViewModel_Factory takes a provider of such delegates and calls it once per
 * HomeViewModel it builds.
 */
package com.ixrato.kalliope.presentation.features.home;

import com.ixrato.kalliope.domain.SendFiltersUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelSelectionDelegate_Factory implements 
    Factory<ChannelSelectionDelegate> {
  private final Provider<SendFiltersUseCase> sendFiltersUseCaseProvider;

  public ChannelSelectionDelegate_Factory(
      Provider<SendFiltersUseCase> sendFiltersUseCaseProvider) {
    this.sendFiltersUseCaseProvider = sendFiltersUseCaseProvider;
  }

  @Override
  public ChannelSelectionDelegate get() {
    // A new delegate is built every time this get() runs.
    return newInstance(sendFiltersUseCaseProvider.get());
  }

  public static ChannelSelectionDelegate_Factory create(
      Provider<SendFiltersUseCase> sendFiltersUseCaseProvider) {
    return new ChannelSelectionDelegate_Factory(sendFiltersUseCaseProvider);
  }

  public static ChannelSelectionDelegate newInstance(SendFiltersUseCase sendFiltersUseCase) {
    return new ChannelSelectionDelegate(sendFiltersUseCase);
  }
}

/*
 * Builds SelectChannelViewModel for Dagger from four providers: use cases for fetching channels,
 * saving recents and subscribing to channels, plus a channel selection delegate. get pulls one
 * instance from each provider and passes them to newInstance, which calls the constructor; create
 * only wraps the providers. Nothing is cached, so every get call constructs a new view model.
 */
package com.ixrato.kalliope.presentation.features.search;

import com.ixrato.kalliope.domain.GetChannelsUseCase;
import com.ixrato.kalliope.domain.SaveRecentUseCase;
import com.ixrato.kalliope.domain.SubscribeChannelUseCase;
import com.ixrato.kalliope.presentation.features.home.ChannelSelectionDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectChannelViewModel_Factory implements Factory<SelectChannelViewModel> {
  /**
   * Providers are stored unread until get, so dependencies are resolved lazily, once per view
   * model.
   */
  private final Provider<GetChannelsUseCase> getChannelsUseCaseProvider;

  private final Provider<SaveRecentUseCase> saveRecentUseCaseProvider;

  private final Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider;

  private final Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider;

  public SelectChannelViewModel_Factory(
      Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<SaveRecentUseCase> saveRecentUseCaseProvider,
      Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
      Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider) {
    this.getChannelsUseCaseProvider = getChannelsUseCaseProvider;
    this.saveRecentUseCaseProvider = saveRecentUseCaseProvider;
    this.subscribeChannelUseCaseProvider = subscribeChannelUseCaseProvider;
    this.channelSelectionDelegateProvider = channelSelectionDelegateProvider;
  }

  /**
   * Each provider is asked in the order of newInstance's parameters; whether two calls share an
   * instance depends on each provider's scope.
   */
  @Override
  public SelectChannelViewModel get() {
    return newInstance(getChannelsUseCaseProvider.get(), saveRecentUseCaseProvider.get(), subscribeChannelUseCaseProvider.get(), channelSelectionDelegateProvider.get());
  }

  public static SelectChannelViewModel_Factory create(
      Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<SaveRecentUseCase> saveRecentUseCaseProvider,
      Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
      Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider) {
    return new SelectChannelViewModel_Factory(getChannelsUseCaseProvider, saveRecentUseCaseProvider, subscribeChannelUseCaseProvider, channelSelectionDelegateProvider);
  }

  /**
   * Constructs directly, for callers that already hold the four dependencies and need no
   * providers.
   */
  public static SelectChannelViewModel newInstance(GetChannelsUseCase getChannelsUseCase,
      SaveRecentUseCase saveRecentUseCase, SubscribeChannelUseCase subscribeChannelUseCase,
      ChannelSelectionDelegate channelSelectionDelegate) {
    return new SelectChannelViewModel(getChannelsUseCase, saveRecentUseCase, subscribeChannelUseCase, channelSelectionDelegate);
  }
}

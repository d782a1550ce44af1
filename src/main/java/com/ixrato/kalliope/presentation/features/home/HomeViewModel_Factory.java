/*
 * Assembles a HomeViewModel from six collaborators: an AppDataStore, four use cases (getting
 * channels, getting recents, saving a recent and subscribing to a channel), and a
 * ChannelSelectionDelegate. Each get() takes one value from every provider and passes them to the
 * view model's constructor in that same order. create() builds the factory from providers, and
 * newInstance() builds the view model from values already held.
 */
package com.ixrato.kalliope.presentation.features.home;

import com.ixrato.kalliope.data.AppDataStore;
import com.ixrato.kalliope.domain.GetChannelsUseCase;
import com.ixrato.kalliope.domain.GetRecentsUseCase;
import com.ixrato.kalliope.domain.SaveRecentUseCase;
import com.ixrato.kalliope.domain.SubscribeChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<GetChannelsUseCase> getChannelsUseCaseProvider;

  private final Provider<GetRecentsUseCase> getRecentsUseCaseProvider;

  private final Provider<SaveRecentUseCase> saveRecentUseCaseProvider;

  private final Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider;

  private final Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider;

  /**
   * The six providers are stored unchanged and read only in get(), so building the factory creates
   * none of the dependencies.
   */
  public HomeViewModel_Factory(Provider<AppDataStore> appDataStoreProvider,
      Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<GetRecentsUseCase> getRecentsUseCaseProvider,
      Provider<SaveRecentUseCase> saveRecentUseCaseProvider,
      Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
      Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider) {
    this.appDataStoreProvider = appDataStoreProvider;
    this.getChannelsUseCaseProvider = getChannelsUseCaseProvider;
    this.getRecentsUseCaseProvider = getRecentsUseCaseProvider;
    this.saveRecentUseCaseProvider = saveRecentUseCaseProvider;
    this.subscribeChannelUseCaseProvider = subscribeChannelUseCaseProvider;
    this.channelSelectionDelegateProvider = channelSelectionDelegateProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates the arguments left to right, so appDataStore is obtained first and
    // channelSelectionDelegate last; if one provider throws, the values already obtained are
    // dropped and no view model is made. All six are obtained eagerly, unlike the lazy MqttManager
    // in AppMainViewModel_Factory.
    return newInstance(appDataStoreProvider.get(), getChannelsUseCaseProvider.get(), getRecentsUseCaseProvider.get(), saveRecentUseCaseProvider.get(), subscribeChannelUseCaseProvider.get(), channelSelectionDelegateProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AppDataStore> appDataStoreProvider,
      Provider<GetChannelsUseCase> getChannelsUseCaseProvider,
      Provider<GetRecentsUseCase> getRecentsUseCaseProvider,
      Provider<SaveRecentUseCase> saveRecentUseCaseProvider,
      Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
      Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider) {
    return new HomeViewModel_Factory(appDataStoreProvider, getChannelsUseCaseProvider, getRecentsUseCaseProvider, saveRecentUseCaseProvider, subscribeChannelUseCaseProvider, channelSelectionDelegateProvider);
  }

  /**
   * Arguments must stay in this order to match the HomeViewModel constructor; each of the six has
   * a distinct type, so a swap would fail to compile.
   */
  public static HomeViewModel newInstance(AppDataStore appDataStore,
      GetChannelsUseCase getChannelsUseCase, GetRecentsUseCase getRecentsUseCase,
      SaveRecentUseCase saveRecentUseCase, SubscribeChannelUseCase subscribeChannelUseCase,
      ChannelSelectionDelegate channelSelectionDelegate) {
    return new HomeViewModel(appDataStore, getChannelsUseCase, getRecentsUseCase, saveRecentUseCase, subscribeChannelUseCase, channelSelectionDelegate);
  }
}

/*
 * Sets four fields on an existing MainActivity from providers, because the platform creates
 * activities and they cannot receive these values through a constructor. injectMembers() takes a
 * value from each provider in a fixed order and writes it through the static inject methods, which
 * can also be called one at a time. The fields are assigned directly, so they must be visible to
 * this package.
 */
package com.ixrato.kalliope.presentation;

import com.ixrato.kalliope.di.InjectingFragmentFactory;
import com.ixrato.kalliope.di.ViewModelFactory;
import com.ixrato.kalliope.domain.SendInteractionsUseCase;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory<AppMainViewModel>> viewModelFactoryProvider;

  private final Provider<InjectingFragmentFactory> fragmentFactoryProvider;

  private final Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory<AppMainViewModel>> viewModelFactoryProvider,
      Provider<InjectingFragmentFactory> fragmentFactoryProvider,
      Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.sendInteractionsUseCaseProvider = sendInteractionsUseCaseProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory<AppMainViewModel>> viewModelFactoryProvider,
      Provider<InjectingFragmentFactory> fragmentFactoryProvider,
      Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider) {
    return new MainActivity_MembersInjector(
        androidInjectorProvider,
        viewModelFactoryProvider,
        fragmentFactoryProvider,
        sendInteractionsUseCaseProvider);
  }

  /**
   * Each provider's get() runs once per call, so calling this twice on one activity may replace
   * the fields with new instances, depending on how each provider is scoped.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The order is fixed: androidInjector, viewModelFactory, fragmentFactory, then
    // sendInteractionsUseCase. A provider that throws leaves every later field unset.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentFactory(instance, fragmentFactoryProvider.get());
    injectSendInteractionsUseCase(instance, sendInteractionsUseCaseProvider.get());
  }

  /**
   * These static setters write one field without touching any provider, for callers that already
   * hold the value; each overwrites whatever the field held before.
   */
  public static void injectAndroidInjector(MainActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectViewModelFactory(MainActivity instance,
      ViewModelFactory<AppMainViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentFactory(MainActivity instance,
      InjectingFragmentFactory fragmentFactory) {
    instance.fragmentFactory = fragmentFactory;
  }

  public static void injectSendInteractionsUseCase(MainActivity instance,
      SendInteractionsUseCase sendInteractionsUseCase) {
    instance.sendInteractionsUseCase = sendInteractionsUseCase;
  }
}

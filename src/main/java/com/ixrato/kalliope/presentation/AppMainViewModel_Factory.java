/*
 * Builds an AppMainViewModel from two providers. The RegisterUserUseCase is obtained at once on
 * each get(), while the MqttManager is wrapped so it is fetched only when the view model first
 * asks for it. create() builds this factory from providers, and the static newInstance() builds
 * the view model from values already in hand.
 */
package com.ixrato.kalliope.presentation;

import com.ixrato.kalliope.domain.RegisterUserUseCase;
import com.inqbarna.kalliopesdk.data.MqttManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppMainViewModel_Factory implements Factory<AppMainViewModel> {
  private final Provider<RegisterUserUseCase> registerUserUseCaseProvider;

  private final Provider<MqttManager> mqttManagerProvider;

  public AppMainViewModel_Factory(
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<MqttManager> mqttManagerProvider) {
    this.registerUserUseCaseProvider = registerUserUseCaseProvider;
    this.mqttManagerProvider = mqttManagerProvider;
  }

  @Override
  public AppMainViewModel get() {
    // DoubleCheck.lazy defers mqttManagerProvider.get() until the first Lazy.get(), then caches
    // that single instance for this view model.
    return newInstance(registerUserUseCaseProvider.get(), DoubleCheck.lazy(mqttManagerProvider));
  }

  public static AppMainViewModel_Factory create(
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<MqttManager> mqttManagerProvider) {
    return new AppMainViewModel_Factory(registerUserUseCaseProvider, mqttManagerProvider);
  }

  public static AppMainViewModel newInstance(
      RegisterUserUseCase registerUserUseCase, Lazy<MqttManager> mqttManager) {
    return new AppMainViewModel(registerUserUseCase, mqttManager);
  }
}

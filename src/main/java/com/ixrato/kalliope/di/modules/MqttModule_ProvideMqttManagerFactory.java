/*
 * Builds the MqttManager binding by taking a ThreadingModel from the injected provider and passing
 * it to MqttModule.provideMqttManager, throwing NullPointerException if that returns null.
 */
package com.ixrato.kalliope.di.modules;

import com.inqbarna.kalliopesdk.data.MqttManager;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MqttModule_ProvideMqttManagerFactory implements Factory<MqttManager> {
  private final Provider<ThreadingModel> dispatcherProvider;

  public MqttModule_ProvideMqttManagerFactory(Provider<ThreadingModel> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MqttManager get() {
    // Each call fetches a ThreadingModel and asks the module again, so this factory does no
    // caching of the manager itself.
    return provideMqttManager(dispatcherProvider.get());
  }

  public static MqttModule_ProvideMqttManagerFactory create(Provider<ThreadingModel> dispatcherProvider) {
    return new MqttModule_ProvideMqttManagerFactory(dispatcherProvider);
  }

  public static MqttManager provideMqttManager(ThreadingModel dispatchersProvider) {
    return Preconditions.checkNotNull(
        MqttModule.INSTANCE.provideMqttManager(dispatchersProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

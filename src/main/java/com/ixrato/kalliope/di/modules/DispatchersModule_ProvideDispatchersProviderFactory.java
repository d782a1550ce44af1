/*
 * Supplies the ThreadingModel that DispatchersModule provides; ThreadingModel is the type that the
 * MQTT and use-case factories in this document depend on. A null from the module makes the check
 * throw NullPointerException with the given message.
 */
package com.ixrato.kalliope.di.modules;

import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatchersModule_ProvideDispatchersProviderFactory implements Factory<ThreadingModel> {
  @Override
  public ThreadingModel get() {
    return provideDispatchersProvider();
  }

  /**
   * The class has no fields, so a single lazily created instance from InstanceHolder is handed
   * out.
   */
  public static DispatchersModule_ProvideDispatchersProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThreadingModel provideDispatchersProvider() {
    return Preconditions.checkNotNull(
        DispatchersModule.INSTANCE.provideDispatchersProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final DispatchersModule_ProvideDispatchersProviderFactory INSTANCE = new DispatchersModule_ProvideDispatchersProviderFactory();
  }
}

/*
 * Hands the OkHttpClient produced by ApolloModule to the dependency graph. get() and the static
 * provideOkHttpBuilder() share one path, which throws NullPointerException if the module returns
 * null.
 */
package com.ixrato.kalliope.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApolloModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpBuilder();
  }

  /**
   * Returns one lazily created factory held in InstanceHolder; the class has no fields, so a
   * single instance serves every caller.
   */
  public static ApolloModule_ProvideOkHttpBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpBuilder() {
    return Preconditions.checkNotNull(
        ApolloModule.INSTANCE.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ApolloModule_ProvideOkHttpBuilderFactory INSTANCE = new ApolloModule_ProvideOkHttpBuilderFactory();
  }
}

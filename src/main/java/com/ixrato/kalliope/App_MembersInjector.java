/*
 * A Dagger members injector for App. It holds providers for the dispatching Android injector and
 * for KalliopeRepo. injectMembers takes one instance from each provider and assigns them to App's
 * fields, injector first. The static inject methods let each field be set on its own.
 */
package com.ixrato.kalliope;

import com.ixrato.kalliope.data.KalliopeRepo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<KalliopeRepo> kalliopeRepoProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<KalliopeRepo> kalliopeRepoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.kalliopeRepoProvider = kalliopeRepoProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<KalliopeRepo> kalliopeRepoProvider) {
    return new App_MembersInjector(androidInjectorProvider, kalliopeRepoProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectKalliopeRepo(instance, kalliopeRepoProvider.get());
  }

  /**
   * The fields are written directly, so App's androidInjector and kalliopeRepo must be visible
   * from this package and not private.
   */
  public static void injectAndroidInjector(App instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectKalliopeRepo(App instance, KalliopeRepo kalliopeRepo) {
    instance.kalliopeRepo = kalliopeRepo;
  }
}

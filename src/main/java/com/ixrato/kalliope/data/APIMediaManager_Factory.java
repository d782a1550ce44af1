/*
 * Builds APIMediaManager objects for dependency injection. The three providers are stored as given
 * and queried only when get() runs, so each get() call asks each provider once and then constructs
 * a new manager. create is a static wrapper around the constructor, and newInstance serves callers
 * that already hold the Application, ThreadingModel and KalliopeRepo.
 */
package com.ixrato.kalliope.data;

import android.app.Application;

import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class APIMediaManager_Factory implements Factory<APIMediaManager> {
  private final Provider<Application> appProvider;

  private final Provider<ThreadingModel> dispatchersProvider;

  private final Provider<KalliopeRepo> repoProvider;

  public APIMediaManager_Factory(Provider<Application> appProvider,
      Provider<ThreadingModel> dispatchersProvider, Provider<KalliopeRepo> repoProvider) {
    this.appProvider = appProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public APIMediaManager get() {
    // Provider values are passed in the order the APIMediaManager constructor takes them: app,
    // dispatchers, repo.
    return newInstance(appProvider.get(), dispatchersProvider.get(), repoProvider.get());
  }

  public static APIMediaManager_Factory create(Provider<Application> appProvider,
      Provider<ThreadingModel> dispatchersProvider, Provider<KalliopeRepo> repoProvider) {
    return new APIMediaManager_Factory(appProvider, dispatchersProvider, repoProvider);
  }

  public static APIMediaManager newInstance(Application app, ThreadingModel dispatchers,
      KalliopeRepo repo) {
    return new APIMediaManager(app, dispatchers, repo);
  }
}

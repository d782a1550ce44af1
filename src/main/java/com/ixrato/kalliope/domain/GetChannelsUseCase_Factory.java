/*
 * Creates GetChannelsUseCase instances from a Repository and a ThreadingModel, each obtained from
 * its own injected provider at the moment get() runs.
 */
package com.ixrato.kalliope.domain;

import com.ixrato.kalliope.data.Repository;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetChannelsUseCase_Factory implements Factory<GetChannelsUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadingModel> threadingModelProvider;

  public GetChannelsUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadingModelProvider = threadingModelProvider;
  }

  @Override
  public GetChannelsUseCase get() {
    // Providers are read in constructor order, repository first and then threading model. Each
    // call builds a new use case, and since a constructor cannot return null, there is no null
    // check as there is in the module-backed factories.
    return newInstance(repositoryProvider.get(), threadingModelProvider.get());
  }

  public static GetChannelsUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    return new GetChannelsUseCase_Factory(repositoryProvider, threadingModelProvider);
  }

  public static GetChannelsUseCase newInstance(Repository repository,
      ThreadingModel threadingModel) {
    return new GetChannelsUseCase(repository, threadingModel);
  }
}

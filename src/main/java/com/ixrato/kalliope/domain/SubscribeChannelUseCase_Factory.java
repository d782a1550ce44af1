/*
 * Creates SubscribeChannelUseCase instances from a Repository and a ThreadingModel drawn from
 * injected providers.
 */
package com.ixrato.kalliope.domain;

import com.ixrato.kalliope.data.Repository;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribeChannelUseCase_Factory implements Factory<SubscribeChannelUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadingModel> threadingModelProvider;

  public SubscribeChannelUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadingModelProvider = threadingModelProvider;
  }

  @Override
  public SubscribeChannelUseCase get() {
    // Both providers are queried on each call and their results are passed as repository and then
    // threading model, yielding a new use case each time. No null check is needed because a
    // constructor cannot return null.
    return newInstance(repositoryProvider.get(), threadingModelProvider.get());
  }

  /**
   * create stores the providers only; lookups wait until get() runs.
   */
  public static SubscribeChannelUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    return new SubscribeChannelUseCase_Factory(repositoryProvider, threadingModelProvider);
  }

  public static SubscribeChannelUseCase newInstance(Repository repository,
      ThreadingModel threadingModel) {
    return new SubscribeChannelUseCase(repository, threadingModel);
  }
}

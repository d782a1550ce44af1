/*
 * Creates SendInteractionsUseCase instances, resolving a Repository and a ThreadingModel from
 * injected providers each time one is requested.
 */
package com.ixrato.kalliope.domain;

import com.ixrato.kalliope.data.Repository;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendInteractionsUseCase_Factory implements Factory<SendInteractionsUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadingModel> threadingModelProvider;

  public SendInteractionsUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadingModelProvider = threadingModelProvider;
  }

  @Override
  public SendInteractionsUseCase get() {
    // Nothing is cached between calls: each get() builds a new use case from fresh provider
    // lookups, passed in constructor order.
    return newInstance(repositoryProvider.get(), threadingModelProvider.get());
  }

  /**
   * create only captures the providers, so constructing the factory resolves no dependencies.
   */
  public static SendInteractionsUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    return new SendInteractionsUseCase_Factory(repositoryProvider, threadingModelProvider);
  }

  /**
   * Direct construction path that takes resolved dependencies and skips the providers entirely.
   */
  public static SendInteractionsUseCase newInstance(Repository repository,
      ThreadingModel threadingModel) {
    return new SendInteractionsUseCase(repository, threadingModel);
  }
}

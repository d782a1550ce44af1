/*
 * Creates RegisterUserUseCase instances, the one use case in this document that needs both a
 * Repository and an AppDataStore alongside the ThreadingModel; all three come from injected
 * providers.
 */
package com.ixrato.kalliope.domain;

import com.ixrato.kalliope.data.AppDataStore;
import com.ixrato.kalliope.data.Repository;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterUserUseCase_Factory implements Factory<RegisterUserUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<ThreadingModel> threadingModelProvider;

  public RegisterUserUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<AppDataStore> appDataStoreProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.threadingModelProvider = threadingModelProvider;
  }

  @Override
  public RegisterUserUseCase get() {
    // The three values are fetched on each call and passed by position as repository, data store,
    // then threading model. Because Repository and AppDataStore are distinct types, swapping them
    // would not compile, but the order must still follow the constructor.
    return newInstance(repositoryProvider.get(), appDataStoreProvider.get(), threadingModelProvider.get());
  }

  public static RegisterUserUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<AppDataStore> appDataStoreProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    return new RegisterUserUseCase_Factory(repositoryProvider, appDataStoreProvider, threadingModelProvider);
  }

  /**
   * This is a plain constructor call, which cannot yield null, so no check is made.
   */
  public static RegisterUserUseCase newInstance(Repository repository, AppDataStore appDataStore,
      ThreadingModel threadingModel) {
    return new RegisterUserUseCase(repository, appDataStore, threadingModel);
  }
}

/*
 * Creates SaveRecentUseCase instances from an AppDataStore and a ThreadingModel supplied by
 * injected providers, the same inputs that GetRecentsUseCase_Factory uses.
 */
package com.ixrato.kalliope.domain;

import com.ixrato.kalliope.data.AppDataStore;
import com.inqbarna.kalliopesdk.presentation.ThreadingModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveRecentUseCase_Factory implements Factory<SaveRecentUseCase> {
  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<ThreadingModel> threadingModelProvider;

  public SaveRecentUseCase_Factory(Provider<AppDataStore> appDataStoreProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    this.appDataStoreProvider = appDataStoreProvider;
    this.threadingModelProvider = threadingModelProvider;
  }

  @Override
  public SaveRecentUseCase get() {
    // Values are resolved from the providers on every call, so the use case receives whatever
    // instances those bindings hand out at that time, and each call creates a new object.
    return newInstance(appDataStoreProvider.get(), threadingModelProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get() runs.
   */
  public static SaveRecentUseCase_Factory create(Provider<AppDataStore> appDataStoreProvider,
      Provider<ThreadingModel> threadingModelProvider) {
    return new SaveRecentUseCase_Factory(appDataStoreProvider, threadingModelProvider);
  }

  public static SaveRecentUseCase newInstance(AppDataStore appDataStore,
      ThreadingModel threadingModel) {
    return new SaveRecentUseCase(appDataStore, threadingModel);
  }
}

package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a QnARepository from the ServiceFactory that sessionStoreProvider supplies.
 */
public final class ApiClientProvider implements Factory<QnARepository> {
  private final javax.inject.Provider<ServiceFactory> sessionStoreProvider;

  public ApiClientProvider(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static ApiClientProvider create(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    return new ApiClientProvider(sessionStoreProvider);
  }

  /**
   * Each call creates a new repository, and nothing is reused.
   */
  public static QnARepository provide(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    return new QnARepository(sessionStoreProvider.get());
  }

  @Override
  public QnARepository get() {
    return provide(sessionStoreProvider);
  }
}

package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;

/**
 * Builds a QnARepository from the ServiceFactory that sessionStoreProvider supplies.
 */
public final class ApiClientProvider implements d_2<QnARepository> {
  private final m.a.a<ServiceFactory> sessionStoreProvider;

  public ApiClientProvider(m.a.a<ServiceFactory> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static ApiClientProvider create(m.a.a<ServiceFactory> sessionStoreProvider) {
    return new ApiClientProvider(sessionStoreProvider);
  }

  /**
   * Each call creates a new repository, and nothing is reused.
   */
  public static QnARepository provide(m.a.a<ServiceFactory> sessionStoreProvider) {
    return new QnARepository(sessionStoreProvider.get());
  }

  @Override
  public QnARepository get() {
    return provide(sessionStoreProvider);
  }
}

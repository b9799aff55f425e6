package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a PinnedItemRepository from the ServiceFactory that sessionStoreProvider supplies.
 */
public final class CacheProvider implements Factory<PinnedItemRepository> {
  private final javax.inject.Provider<ServiceFactory> sessionStoreProvider;

  public CacheProvider(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static CacheProvider create(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    return new CacheProvider(sessionStoreProvider);
  }

  /**
   * Each call creates a new repository, and nothing is reused.
   */
  public static PinnedItemRepository provide(javax.inject.Provider<ServiceFactory> sessionStoreProvider) {
    return new PinnedItemRepository(sessionStoreProvider.get());
  }

  @Override
  public PinnedItemRepository get() {
    return provide(sessionStoreProvider);
  }
}

package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;

/**
 * Builds a PinnedItemRepository from the ServiceFactory that sessionStoreProvider supplies.
 */
public final class CacheProvider implements d_2<PinnedItemRepository> {
  private final m.a.a<ServiceFactory> sessionStoreProvider;

  public CacheProvider(m.a.a<ServiceFactory> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static CacheProvider create(m.a.a<ServiceFactory> sessionStoreProvider) {
    return new CacheProvider(sessionStoreProvider);
  }

  /**
   * Each call creates a new repository, and nothing is reused.
   */
  public static PinnedItemRepository provide(m.a.a<ServiceFactory> sessionStoreProvider) {
    return new PinnedItemRepository(sessionStoreProvider.get());
  }

  @Override
  public PinnedItemRepository get() {
    return provide(sessionStoreProvider);
  }
}

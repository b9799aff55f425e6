/*
 * Supplies PinnedItemRepository instances to the dependency graph. get() forwards to the static
 * provide, which asks serviceFactoryProvider for a ServiceFactory and wraps it in a new repository
 * on every call, so any caching or scoping has to happen outside this class.
 */
package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a PinnedItemRepository from the ServiceFactory that serviceFactoryProvider supplies.
 */
public final class CacheProvider implements Factory<PinnedItemRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  public CacheProvider(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static CacheProvider create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new CacheProvider(serviceFactoryProvider);
  }

  public static PinnedItemRepository provide(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new PinnedItemRepository(serviceFactoryProvider.get());
  }

  @Override
  public PinnedItemRepository get() {
    return provide(serviceFactoryProvider);
  }
}

package com.elvavel.app.di.badge.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import i.a.d_2;

/**
 * The supplier is held unresolved; it is asked for a ServiceFactory only when provideInstance
 * runs, so each get() builds a new repository.
 */
public final class RepositoryFactory implements d_2<GamificationRepository> {
  private final m.a.a<ServiceFactory> serviceFactoryProvider;

  public RepositoryFactory(m.a.a<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public GamificationRepository get() {
    return provideInstance(serviceFactoryProvider);
  }

  public static RepositoryFactory create(m.a.a<ServiceFactory> serviceFactoryProvider) {
    return new RepositoryFactory(serviceFactoryProvider);
  }

  public static GamificationRepository provideInstance(
      m.a.a<ServiceFactory> serviceFactoryProvider) {
    return new GamificationRepository(serviceFactoryProvider.get());
  }
}

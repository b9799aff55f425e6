/*
 * Supplies GamificationRepository instances, each constructed with the ServiceFactory taken from
 * the held provider; create builds the factory from a provider, and get delegates to
 * provideInstance.
 */
package com.elvavel.app.di.badge.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<GamificationRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  public RepositoryFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public GamificationRepository get() {
    return provideInstance(serviceFactoryProvider);
  }

  public static RepositoryFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new RepositoryFactory(serviceFactoryProvider);
  }

  public static GamificationRepository provideInstance(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    // Constructs a new repository on each call, asking the provider for the ServiceFactory every
    // time.
    return new GamificationRepository(serviceFactoryProvider.get());
  }
}

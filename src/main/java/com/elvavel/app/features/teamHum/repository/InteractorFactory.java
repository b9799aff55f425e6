/*
 * Produces a new TeamHumRepository per get call by pulling a ServiceFactory from the provider
 * stored at construction and passing it to the repository constructor through the static
 * newInstance.
 */
package com.elvavel.app.features.teamHum.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InteractorFactory implements Factory<TeamHumRepository> {
  private final Provider<ServiceFactory> serviceFactoryProvider;

  public InteractorFactory(Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public TeamHumRepository get() {
    return newInstance(serviceFactoryProvider);
  }

  public static InteractorFactory create(Provider<ServiceFactory> serviceFactoryProvider) {
    return new InteractorFactory(serviceFactoryProvider);
  }

  /**
   * The provider is queried on each call, not cached here.
   */
  public static TeamHumRepository newInstance(Provider<ServiceFactory> serviceFactoryProvider) {
    return new TeamHumRepository(serviceFactoryProvider.get());
  }
}

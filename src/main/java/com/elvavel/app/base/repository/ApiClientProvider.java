/*
 * Supplies QnARepository instances to the dependency graph. Both get() and the static provide
 * build a brand-new repository around the ServiceFactory that the wrapped javax.inject.Provider
 * returns at that moment, so nothing is cached here and two calls yield two repositories.
 */
package com.elvavel.app.base.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a QnARepository from the ServiceFactory that serviceFactoryProvider supplies.
 */
public final class ApiClientProvider implements Factory<QnARepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  public ApiClientProvider(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static ApiClientProvider create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new ApiClientProvider(serviceFactoryProvider);
  }

  public static QnARepository provide(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new QnARepository(serviceFactoryProvider.get());
  }

  @Override
  public QnARepository get() {
    return provide(serviceFactoryProvider);
  }
}

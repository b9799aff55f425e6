/*
 * Builds a CourseRemoteDataSource from a ServiceFactory provider, which is kept by the public
 * constructor or by the static create alternative. get passes that stored provider to the static
 * newInstance. newInstance calls the provider's get once per build and hands the ServiceFactory to
 * the data source constructor.
 */
package com.elvavel.app.learn.presenter.factory;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<CourseRemoteDataSource> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  public PresenterFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public CourseRemoteDataSource get() {
    return newInstance(serviceFactoryProvider);
  }

  public static PresenterFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new PresenterFactory(serviceFactoryProvider);
  }

  public static CourseRemoteDataSource newInstance(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new CourseRemoteDataSource(serviceFactoryProvider.get());
  }
}

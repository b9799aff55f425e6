package com.elvavel.app.learn.presenter.factory;

import com.elvavel.app.data.provider.ServiceFactory;

import i.a.d_2;

/**
 * Builds a CourseRemoteDataSource from a ServiceFactory; the only product of this class is that
 * data source.
 */
public final class PresenterFactory implements d_2<CourseRemoteDataSource> {
  private final m.a.a<ServiceFactory> serviceFactoryProvider;

  public PresenterFactory(m.a.a<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public CourseRemoteDataSource get() {
    return newInstance(serviceFactoryProvider);
  }

  public static PresenterFactory create(m.a.a<ServiceFactory> serviceFactoryProvider) {
    return new PresenterFactory(serviceFactoryProvider);
  }

  /**
   * The ServiceFactory source is read on each call, so every returned data source is a new object.
   */
  public static CourseRemoteDataSource newInstance(
      m.a.a<ServiceFactory> serviceFactoryProvider) {
    return new CourseRemoteDataSource(serviceFactoryProvider.get());
  }
}

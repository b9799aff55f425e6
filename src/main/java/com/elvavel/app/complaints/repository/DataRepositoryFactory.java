/*
 * Builds a ComplaintRepository for the dependency graph by resolving ServiceFactory from the
 * stored provider and passing it to the repository constructor. Each get() goes through
 * newInstance and yields a new repository; create only wraps the provider.
 */
package com.elvavel.app.complaints.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataRepositoryFactory implements Factory<ComplaintRepository> {
  private final Provider<ServiceFactory> serviceProvider;

  public DataRepositoryFactory(Provider<ServiceFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static DataRepositoryFactory create(Provider<ServiceFactory> serviceProvider) {
    return new DataRepositoryFactory(serviceProvider);
  }

  public static ComplaintRepository newInstance(Provider<ServiceFactory> serviceProvider) {
    return new ComplaintRepository(serviceProvider.get());
  }

  @Override
  public ComplaintRepository get() {
    return newInstance(serviceProvider);
  }
}

package com.elvavel.app.complaints.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;
import m.a.a;

/**
 * Builds a ComplaintRepository from the ServiceFactory that serviceProvider returns when get()
 * runs, not when this factory is created.
 */
public final class DataRepositoryFactory implements d_2<ComplaintRepository> {
  private final a<ServiceFactory> serviceProvider;

  public DataRepositoryFactory(a<ServiceFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static DataRepositoryFactory create(a<ServiceFactory> serviceProvider) {
    return new DataRepositoryFactory(serviceProvider);
  }

  public static ComplaintRepository newInstance(a<ServiceFactory> serviceProvider) {
    return new ComplaintRepository(serviceProvider.get());
  }

  @Override
  public ComplaintRepository get() {
    return newInstance(serviceProvider);
  }
}

package com.elvavel.app.user.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import i.a.d_2;

/**
 * Each get() builds a new UserHierarchyRepository; nothing is cached here.
 */
public final class StorageFactory implements d_2<UserHierarchyRepository> {

  private final m.a.a<ServiceFactory> serviceProvider;

  public StorageFactory(m.a.a<ServiceFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static StorageFactory create(m.a.a<ServiceFactory> serviceProvider) {
    return new StorageFactory(serviceProvider);
  }

  /**
   * Calls get() on the passed object every time, never in create().
   */
  public static UserHierarchyRepository newStorage(m.a.a<ServiceFactory> serviceProvider) {
    return new UserHierarchyRepository(serviceProvider.get());
  }

  @Override
  public UserHierarchyRepository get() {
    return newStorage(serviceProvider);
  }
}

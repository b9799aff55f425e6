/*
 * Dagger Factory for UserHierarchyRepository that keeps a Provider of ServiceFactory and, on each
 * get(), constructs a new repository using the value that provider returns at that moment.
 */
package com.elvavel.app.user.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

public final class StorageFactory implements Factory<UserHierarchyRepository> {

  private final javax.inject.Provider<ServiceFactory> serviceProvider;

  public StorageFactory(javax.inject.Provider<ServiceFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static StorageFactory create(javax.inject.Provider<ServiceFactory> serviceProvider) {
    return new StorageFactory(serviceProvider);
  }

  public static UserHierarchyRepository newStorage(javax.inject.Provider<ServiceFactory> serviceProvider) {
    // The ServiceFactory is resolved here, at build time rather than when the factory is made, so
    // each repository gets the instance the provider hands out at that call.
    return new UserHierarchyRepository(serviceProvider.get());
  }

  @Override
  public UserHierarchyRepository get() {
    return newStorage(serviceProvider);
  }
}

/*
 * Dagger Factory for UsersSortViewModel that keeps a Provider of UserHierarchyRepository and, on
 * each get(), builds a new view model around whatever repository that provider returns.
 */
package com.elvavel.app.people.viewmodel;

import com.elvavel.app.user.repository.UserHierarchyRepository;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<UsersSortViewModel> {

  private final javax.inject.Provider<UserHierarchyRepository> storageProvider;

  public ManagerFactory(javax.inject.Provider<UserHierarchyRepository> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static ManagerFactory create(javax.inject.Provider<UserHierarchyRepository>  storageProvider) {
    return new ManagerFactory(storageProvider);
  }

  public static UsersSortViewModel newInstance(javax.inject.Provider<UserHierarchyRepository>  storageProvider) {
    // The provider is asked for its repository here, at build time rather than when the factory is
    // made, so each new view model gets the instance the provider returns at that call.
    return new UsersSortViewModel(storageProvider.get());
  }

  @Override
  public UsersSortViewModel get() {
    return newInstance(storageProvider);
  }
}

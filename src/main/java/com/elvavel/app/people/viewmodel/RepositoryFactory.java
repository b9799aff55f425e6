/*
 * Dagger Factory for HierarchyViewModel that keeps a Provider of UserHierarchyRepository and, on
 * each get(), builds a new view model around whatever repository that provider returns.
 */
package com.elvavel.app.people.viewmodel;

import com.elvavel.app.user.repository.UserHierarchyRepository;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<HierarchyViewModel> {

  private final javax.inject.Provider<UserHierarchyRepository> storageProvider;

  public RepositoryFactory(javax.inject.Provider<UserHierarchyRepository> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static RepositoryFactory create(javax.inject.Provider<UserHierarchyRepository>  storageProvider) {
    return new RepositoryFactory(storageProvider);
  }

  public static HierarchyViewModel newInstance(javax.inject.Provider<UserHierarchyRepository>  storageProvider) {
    // The provider is asked for its repository here, at build time rather than when the factory is
    // made, so each new view model gets the instance the provider returns at that call.
    return new HierarchyViewModel(storageProvider.get());
  }

  @Override
  public HierarchyViewModel get() {
    return newInstance(storageProvider);
  }
}

/*
 * Dagger Factory for UserFilterViewModel that keeps a Provider of UserProfileRepository and, on
 * each get(), constructs a new view model using whatever repository that provider currently
 * returns.
 */
package com.elvavel.app.people.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

public final class UserFilterViewModelFactory implements Factory<UserFilterViewModel> {

  private final javax.inject.Provider<UserProfileRepository> dataSourceProvider;

  public UserFilterViewModelFactory(javax.inject.Provider<UserProfileRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static UserFilterViewModelFactory create(javax.inject.Provider<UserProfileRepository> dataSourceProvider) {
    return new UserFilterViewModelFactory(dataSourceProvider);
  }

  public static UserFilterViewModel newInstance(javax.inject.Provider<UserProfileRepository> dataSourceProvider) {
    // The provider is asked for its repository here, at build time rather than when the factory is
    // made, so each view model receives the instance the provider hands out at that moment.
    return new UserFilterViewModel(dataSourceProvider.get());
  }

  @Override
  public UserFilterViewModel get() {
    return newInstance(dataSourceProvider);
  }
}

/*
 * Creates UserProfileHeaderViewModel instances for Dagger. The factory keeps a Provider of
 * UserProfileRepository, and get() passes it to newInstance. That method resolves the repository
 * at call time, so the repository is not built until the first view model is needed.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

public final class UserProfileHeaderViewModelFactory implements dagger.internal.Factory<UserProfileHeaderViewModel> {
  private final javax.inject.Provider<UserProfileRepository> provider;

  public UserProfileHeaderViewModelFactory(javax.inject.Provider<UserProfileRepository> provider) {
    this.provider = provider;
  }

  @Override
  public UserProfileHeaderViewModel get() {
    return newInstance(provider);
  }

  public static UserProfileHeaderViewModelFactory create(javax.inject.Provider<UserProfileRepository> provider) {
    return new UserProfileHeaderViewModelFactory(provider);
  }

  public static UserProfileHeaderViewModel newInstance(javax.inject.Provider<UserProfileRepository> provider) {
    return new UserProfileHeaderViewModel(provider.get());
  }
}

/*
 * Produces JobFunctionSearchViewModel objects for Dagger. The factory keeps a Provider of
 * UserProfileRepository, and get() hands it to newInstance. That method fetches the repository at
 * call time and wraps it in a new view model. create() just calls the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

public final class JobFunctionSearchViewModelFactory implements dagger.internal.Factory<JobFunctionSearchViewModel> {
  private final javax.inject.Provider<UserProfileRepository> provider;

  public JobFunctionSearchViewModelFactory(javax.inject.Provider<UserProfileRepository> provider) {
    this.provider = provider;
  }

  @Override
  public JobFunctionSearchViewModel get() {
    return newInstance(provider);
  }

  public static JobFunctionSearchViewModelFactory create(javax.inject.Provider<UserProfileRepository> provider) {
    return new JobFunctionSearchViewModelFactory(provider);
  }

  public static JobFunctionSearchViewModel newInstance(javax.inject.Provider<UserProfileRepository> provider) {
    return new JobFunctionSearchViewModel(provider.get());
  }
}

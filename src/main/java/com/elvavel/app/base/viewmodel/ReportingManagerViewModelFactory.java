/*
 * Produces ReportingManagerViewModel instances for Dagger. The factory holds a Provider of
 * UserProfileRepository, and get() passes it to newInstance. That method resolves the repository
 * at the moment of the call and builds a new view model around it. create() only wraps the
 * constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

public final class ReportingManagerViewModelFactory implements dagger.internal.Factory<ReportingManagerViewModel> {
  private final javax.inject.Provider<UserProfileRepository> provider;

  public ReportingManagerViewModelFactory(javax.inject.Provider<UserProfileRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ReportingManagerViewModel get() {
    return newInstance(provider);
  }

  public static ReportingManagerViewModelFactory create(javax.inject.Provider<UserProfileRepository> provider) {
    return new ReportingManagerViewModelFactory(provider);
  }

  public static ReportingManagerViewModel newInstance(javax.inject.Provider<UserProfileRepository> provider) {
    return new ReportingManagerViewModel(provider.get());
  }
}

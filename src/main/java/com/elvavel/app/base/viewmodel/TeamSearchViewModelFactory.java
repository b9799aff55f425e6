/*
 * Supplies TeamSearchViewModel instances for Dagger. A Provider of ServiceRepository is stored at
 * construction, and newInstance, reached from get(), resolves it only when a view model is
 * requested, then passes the result to the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class TeamSearchViewModelFactory implements dagger.internal.Factory<TeamSearchViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public TeamSearchViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public TeamSearchViewModel get() {
    return newInstance(provider);
  }

  public static TeamSearchViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new TeamSearchViewModelFactory(provider);
  }

  public static TeamSearchViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new TeamSearchViewModel(provider.get());
  }
}

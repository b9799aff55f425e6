/*
 * Builds LocationSearchViewModel objects from two held providers. The field named provider
 * supplies a JobRepository, and repositoryProvider supplies a UserProfileRepository. get() passes
 * both to newInstance, which resolves them only when a view model is requested.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;
import com.elvavel.app.injection.repositories.UserProfileRepository;

public final class LocationSearchViewModelFactory implements dagger.internal.Factory<LocationSearchViewModel> {
  private final javax.inject.Provider<JobRepository> provider;

  private final javax.inject.Provider<UserProfileRepository> repositoryProvider;

  public LocationSearchViewModelFactory(javax.inject.Provider<JobRepository> provider,
      javax.inject.Provider<UserProfileRepository> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LocationSearchViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static LocationSearchViewModelFactory create(javax.inject.Provider<JobRepository> provider,
      javax.inject.Provider<UserProfileRepository> repositoryProvider) {
    return new LocationSearchViewModelFactory(provider, repositoryProvider);
  }

  public static LocationSearchViewModel newInstance(javax.inject.Provider<JobRepository> provider,
      javax.inject.Provider<UserProfileRepository> repositoryProvider) {
    // The JobRepository is resolved first and goes in first, followed by the
    // UserProfileRepository. Swapping the arguments would not compile, since the two types differ.
    return new LocationSearchViewModel(provider.get(), repositoryProvider.get());
  }
}

package com.elvavel.app.base.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;
import com.elvavel.app.injection.repositories.UserProfileRepository;

/**
 * Queries the job supplier before the user profile supplier on each get(), since arguments run
 * left to right.
 */
public final class LocationSearchViewModelFactory implements i.a.d_2<LocationSearchViewModel> {
  private final m.a.a<JobRepository> provider;

  private final m.a.a<UserProfileRepository> repositoryProvider;

  public LocationSearchViewModelFactory(m.a.a<JobRepository> provider,
      m.a.a<UserProfileRepository> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LocationSearchViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static LocationSearchViewModelFactory create(m.a.a<JobRepository> provider,
      m.a.a<UserProfileRepository> repositoryProvider) {
    return new LocationSearchViewModelFactory(provider, repositoryProvider);
  }

  public static LocationSearchViewModel newInstance(m.a.a<JobRepository> provider,
      m.a.a<UserProfileRepository> repositoryProvider) {
    // The two argument types differ, so reordering them fails to compile.
    return new LocationSearchViewModel(provider.get(), repositoryProvider.get());
  }
}

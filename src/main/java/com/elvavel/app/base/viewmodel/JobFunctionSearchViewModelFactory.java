package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

/**
 * The repository is fetched on each get() rather than once, so every call returns a distinct
 * JobFunctionSearchViewModel.
 */
public final class JobFunctionSearchViewModelFactory implements i.a.d_2<JobFunctionSearchViewModel> {
  private final m.a.a<UserProfileRepository> provider;

  public JobFunctionSearchViewModelFactory(m.a.a<UserProfileRepository> provider) {
    this.provider = provider;
  }

  @Override
  public JobFunctionSearchViewModel get() {
    return newInstance(provider);
  }

  public static JobFunctionSearchViewModelFactory create(m.a.a<UserProfileRepository> provider) {
    return new JobFunctionSearchViewModelFactory(provider);
  }

  public static JobFunctionSearchViewModel newInstance(m.a.a<UserProfileRepository> provider) {
    return new JobFunctionSearchViewModel(provider.get());
  }
}

package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

/**
 * Holds the supplier only. Each get() looks up the repository once and builds a new
 * ReportingManagerViewModel.
 */
public final class ReportingManagerViewModelFactory implements i.a.d_2<ReportingManagerViewModel> {
  private final m.a.a<UserProfileRepository> provider;

  public ReportingManagerViewModelFactory(m.a.a<UserProfileRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ReportingManagerViewModel get() {
    return newInstance(provider);
  }

  public static ReportingManagerViewModelFactory create(m.a.a<UserProfileRepository> provider) {
    return new ReportingManagerViewModelFactory(provider);
  }

  public static ReportingManagerViewModel newInstance(m.a.a<UserProfileRepository> provider) {
    return new ReportingManagerViewModel(provider.get());
  }
}

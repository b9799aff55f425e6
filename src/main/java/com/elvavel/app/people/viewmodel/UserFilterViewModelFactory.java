package com.elvavel.app.people.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import i.a.d_2;

public final class UserFilterViewModelFactory implements d_2<UserFilterViewModel> {

  private final m.a.a<UserProfileRepository> dataSourceProvider;

  public UserFilterViewModelFactory(m.a.a<UserProfileRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Only stores the reference; dataSourceProvider.get() runs later, once per view model built.
   */
  public static UserFilterViewModelFactory create(m.a.a<UserProfileRepository> dataSourceProvider) {
    return new UserFilterViewModelFactory(dataSourceProvider);
  }

  public static UserFilterViewModel newInstance(m.a.a<UserProfileRepository> dataSourceProvider) {
    return new UserFilterViewModel(dataSourceProvider.get());
  }

  /**
   * No caching: each call yields a new UserFilterViewModel.
   */
  @Override
  public UserFilterViewModel get() {
    return newInstance(dataSourceProvider);
  }
}

package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * No repository is fetched at construction. Each request builds a new TeamSearchViewModel from one
 * supplier call.
 */
public final class TeamSearchViewModelFactory implements i.a.d_2<TeamSearchViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public TeamSearchViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public TeamSearchViewModel get() {
    return newInstance(provider);
  }

  public static TeamSearchViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new TeamSearchViewModelFactory(provider);
  }

  public static TeamSearchViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new TeamSearchViewModel(provider.get());
  }
}

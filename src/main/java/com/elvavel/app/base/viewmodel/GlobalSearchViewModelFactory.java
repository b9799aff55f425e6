package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * Defers the repository lookup to each get(), so building this factory never touches the
 * repository itself.
 */
public final class GlobalSearchViewModelFactory implements i.a.d_2<GlobalSearchViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public GlobalSearchViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public GlobalSearchViewModel get() {
    return newInstance(provider);
  }

  public static GlobalSearchViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new GlobalSearchViewModelFactory(provider);
  }

  public static GlobalSearchViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new GlobalSearchViewModel(provider.get());
  }
}

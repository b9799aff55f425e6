package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * Stores the supplier and defers get() until a view model is requested. Each call makes a fresh
 * CommonStateViewModel.
 */
public final class CommonStateViewModelFactory implements i.a.d_2<CommonStateViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public CommonStateViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public CommonStateViewModel get() {
    return newInstance(provider);
  }

  public static CommonStateViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new CommonStateViewModelFactory(provider);
  }

  public static CommonStateViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new CommonStateViewModel(provider.get());
  }
}

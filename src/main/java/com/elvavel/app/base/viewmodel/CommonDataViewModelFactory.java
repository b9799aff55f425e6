package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * Holds just the supplier. Calling get() twice yields two distinct view models, each built from
 * its own supplier lookup.
 */
public final class CommonDataViewModelFactory implements i.a.d_2<CommonDataViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public CommonDataViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public CommonDataViewModel get() {
    return newInstance(provider);
  }

  public static CommonDataViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new CommonDataViewModelFactory(provider);
  }

  public static CommonDataViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new CommonDataViewModel(provider.get());
  }
}

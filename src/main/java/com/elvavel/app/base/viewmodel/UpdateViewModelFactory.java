package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * The supplier is held unresolved; each get() looks it up again and returns a new UpdateViewModel.
 */
public final class UpdateViewModelFactory implements i.a.d_2<UpdateViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public UpdateViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public UpdateViewModel get() {
    return newInstance(provider);
  }

  public static UpdateViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new UpdateViewModelFactory(provider);
  }

  public static UpdateViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new UpdateViewModel(provider.get());
  }
}

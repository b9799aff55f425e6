package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * Stores the supplier unresolved; the repository is fetched only when get() builds a view model,
 * once per call.
 */
public final class ResetPasswordViewModelFactory implements i.a.d_2<ResetPasswordViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public ResetPasswordViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ResetPasswordViewModel get() {
    return newInstance(provider);
  }

  public static ResetPasswordViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new ResetPasswordViewModelFactory(provider);
  }

  public static ResetPasswordViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new ResetPasswordViewModel(provider.get());
  }
}

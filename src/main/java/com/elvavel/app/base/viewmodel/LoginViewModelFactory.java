package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

/**
 * Nothing is resolved at construction. Each get() asks the supplier once and wraps the result in a
 * new LoginViewModel.
 */
public final class LoginViewModelFactory implements i.a.d_2<LoginViewModel> {
  private final m.a.a<ServiceRepository> provider;

  public LoginViewModelFactory(m.a.a<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(provider);
  }

  public static LoginViewModelFactory create(m.a.a<ServiceRepository> provider) {
    return new LoginViewModelFactory(provider);
  }

  public static LoginViewModel newInstance(m.a.a<ServiceRepository> provider) {
    return new LoginViewModel(provider.get());
  }
}

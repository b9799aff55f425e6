/*
 * Creates LoginViewModel instances for Dagger. get() calls newInstance with the stored Provider of
 * ServiceRepository, which is resolved then and passed to the constructor, so each call returns a
 * new view model.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class LoginViewModelFactory implements dagger.internal.Factory<LoginViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public LoginViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(provider);
  }

  public static LoginViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new LoginViewModelFactory(provider);
  }

  public static LoginViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new LoginViewModel(provider.get());
  }
}

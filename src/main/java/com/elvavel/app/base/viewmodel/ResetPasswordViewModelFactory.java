/*
 * Creates ResetPasswordViewModel objects for Dagger. get() goes through newInstance, which pulls a
 * ServiceRepository from the stored provider and passes it to the constructor. Every call
 * therefore builds a new view model, and the repository's sharing follows the provider's scope.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class ResetPasswordViewModelFactory implements dagger.internal.Factory<ResetPasswordViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public ResetPasswordViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ResetPasswordViewModel get() {
    return newInstance(provider);
  }

  public static ResetPasswordViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new ResetPasswordViewModelFactory(provider);
  }

  public static ResetPasswordViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new ResetPasswordViewModel(provider.get());
  }
}

/*
 * Creates CommonStateViewModel instances for Dagger. get() forwards to newInstance, which asks the
 * stored Provider of ServiceRepository for a repository and passes it to the constructor. Every
 * call therefore yields a separate view model, while the repository it receives follows the
 * provider's scope.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class CommonStateViewModelFactory implements dagger.internal.Factory<CommonStateViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public CommonStateViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public CommonStateViewModel get() {
    return newInstance(provider);
  }

  public static CommonStateViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new CommonStateViewModelFactory(provider);
  }

  public static CommonStateViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new CommonStateViewModel(provider.get());
  }
}

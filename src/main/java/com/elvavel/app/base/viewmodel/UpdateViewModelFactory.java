/*
 * Builds UpdateViewModel objects for Dagger. get() delegates to newInstance, which asks the held
 * Provider of ServiceRepository for a repository at call time and wraps it in a new view model.
 * create() is a static form of the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class UpdateViewModelFactory implements dagger.internal.Factory<UpdateViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public UpdateViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public UpdateViewModel get() {
    return newInstance(provider);
  }

  public static UpdateViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new UpdateViewModelFactory(provider);
  }

  public static UpdateViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new UpdateViewModel(provider.get());
  }
}

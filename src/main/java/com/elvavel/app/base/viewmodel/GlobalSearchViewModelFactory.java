/*
 * Supplies GlobalSearchViewModel instances for Dagger. The Provider of ServiceRepository is stored
 * at construction but resolved only in newInstance, which get() calls. Each request therefore
 * builds a new view model around whatever repository the provider returns at that moment.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class GlobalSearchViewModelFactory implements dagger.internal.Factory<GlobalSearchViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public GlobalSearchViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public GlobalSearchViewModel get() {
    return newInstance(provider);
  }

  public static GlobalSearchViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new GlobalSearchViewModelFactory(provider);
  }

  public static GlobalSearchViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    return new GlobalSearchViewModel(provider.get());
  }
}

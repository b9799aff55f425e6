/*
 * Produces a new CommonDataViewModel on every get() by way of the static newInstance. That method
 * pulls a ServiceRepository from the held provider at call time and passes it to the constructor.
 * create() is only a static shorthand for the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class CommonDataViewModelFactory implements dagger.internal.Factory<CommonDataViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  public CommonDataViewModelFactory(javax.inject.Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  @Override
  public CommonDataViewModel get() {
    return newInstance(provider);
  }

  public static CommonDataViewModelFactory create(javax.inject.Provider<ServiceRepository> provider) {
    return new CommonDataViewModelFactory(provider);
  }

  public static CommonDataViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
    // Resolving the provider here, rather than in the constructor, delays building the repository
    // until a view model is actually needed.
    return new CommonDataViewModel(provider.get());
  }
}

/*
 * Builds HuddleTaskFilterViewModel objects from two held providers, one for ServiceRepository and
 * one for HuddleRepository. get() forwards both providers to the static newInstance, which
 * resolves them and calls the two-argument constructor. create() mirrors the constructor, so
 * callers can use either.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.store.HuddleRepository;

public final class HuddleTaskFilterViewModelFactory implements dagger.internal.Factory<HuddleTaskFilterViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  private final javax.inject.Provider<HuddleRepository> repositoryProvider;

  public HuddleTaskFilterViewModelFactory(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HuddleTaskFilterViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static HuddleTaskFilterViewModelFactory create(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider) {
    return new HuddleTaskFilterViewModelFactory(provider, repositoryProvider);
  }

  public static HuddleTaskFilterViewModel newInstance(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider) {
    // Java evaluates arguments left to right, so the ServiceRepository is fetched before the
    // HuddleRepository. The positional order must match the constructor's parameter list.
    return new HuddleTaskFilterViewModel(provider.get(), repositoryProvider.get());
  }
}

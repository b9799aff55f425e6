/*
 * Creates IdeaSearchViewModel instances for Dagger from a stored Provider of IdeaRepository. get()
 * defers to newInstance, which resolves the provider at that moment and passes the repository to
 * the constructor, yielding a fresh view model on each call.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.di.provider.IdeaRepository;

public final class IdeaSearchViewModelFactory implements dagger.internal.Factory<IdeaSearchViewModel> {
  private final javax.inject.Provider<IdeaRepository> provider;

  public IdeaSearchViewModelFactory(javax.inject.Provider<IdeaRepository> provider) {
    this.provider = provider;
  }

  @Override
  public IdeaSearchViewModel get() {
    return newInstance(provider);
  }

  public static IdeaSearchViewModelFactory create(javax.inject.Provider<IdeaRepository> provider) {
    return new IdeaSearchViewModelFactory(provider);
  }

  public static IdeaSearchViewModel newInstance(javax.inject.Provider<IdeaRepository> provider) {
    return new IdeaSearchViewModel(provider.get());
  }
}

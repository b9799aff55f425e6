/*
 * Produces an IdeaCreateViewModel on each get call by resolving an IdeaRepository from the stored
 * provider inside newInstance.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class IdeaStoreFactory implements Factory<IdeaCreateViewModel>
{
  private final javax.inject.Provider<IdeaRepository> dependenciesProvider;

  public IdeaStoreFactory(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  /**
   * Static entry point equivalent to the constructor. Nothing is cached, so each call returns a
   * separate factory around the given provider.
   */
  public static IdeaStoreFactory create(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new IdeaStoreFactory(dependenciesProvider);
  }

  public static IdeaCreateViewModel newInstance(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new IdeaCreateViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaCreateViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

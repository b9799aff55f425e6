/*
 * Produces an IdeaUpvoteViewModel on each get call by resolving an IdeaRepository from the stored
 * provider inside newInstance.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class JobsStoreFactory implements Factory<IdeaUpvoteViewModel>
{
  private final javax.inject.Provider<IdeaRepository> dependenciesProvider;

  public JobsStoreFactory(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  /**
   * Static entry point equivalent to the constructor. Nothing is cached, so each call returns a
   * separate factory around the given provider.
   */
  public static JobsStoreFactory create(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new JobsStoreFactory(dependenciesProvider);
  }

  public static IdeaUpvoteViewModel newInstance(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new IdeaUpvoteViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaUpvoteViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

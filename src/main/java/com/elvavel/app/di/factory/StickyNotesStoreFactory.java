/*
 * Produces an IdeaCountViewModel on each get call. newInstance resolves an IdeaRepository from the
 * stored provider and passes it to the constructor.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class StickyNotesStoreFactory implements Factory<IdeaCountViewModel>
{
  private final javax.inject.Provider<IdeaRepository> dependenciesProvider;

  public StickyNotesStoreFactory(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  /**
   * Static entry point equivalent to the constructor. Nothing is cached, so each call wraps the
   * given provider in a separate factory.
   */
  public static StickyNotesStoreFactory create(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new StickyNotesStoreFactory(dependenciesProvider);
  }

  public static IdeaCountViewModel newInstance(javax.inject.Provider<IdeaRepository> dependenciesProvider)
  {
    return new IdeaCountViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaCountViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

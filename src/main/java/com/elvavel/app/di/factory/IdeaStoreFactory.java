package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Each get() yields a new IdeaCreateViewModel. The repository provider is queried per call, not at
 * construction.
 */
public final class IdeaStoreFactory implements d_2<IdeaCreateViewModel>
{
  private final m.a.a<IdeaRepository> dependenciesProvider;

  public IdeaStoreFactory(m.a.a<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  public static IdeaStoreFactory create(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new IdeaStoreFactory(dependenciesProvider);
  }

  public static IdeaCreateViewModel newInstance(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new IdeaCreateViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaCreateViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

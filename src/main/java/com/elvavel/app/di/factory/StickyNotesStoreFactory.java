package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Produces IdeaCountViewModel. Each get() builds a new one and queries the repository provider
 * again.
 */
public final class StickyNotesStoreFactory implements d_2<IdeaCountViewModel>
{
  private final m.a.a<IdeaRepository> dependenciesProvider;

  public StickyNotesStoreFactory(m.a.a<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  public static StickyNotesStoreFactory create(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new StickyNotesStoreFactory(dependenciesProvider);
  }

  public static IdeaCountViewModel newInstance(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new IdeaCountViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaCountViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

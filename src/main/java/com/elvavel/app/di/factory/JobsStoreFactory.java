package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Produces IdeaUpvoteViewModel. Each get() creates a new one and fetches the repository at that
 * moment.
 */
public final class JobsStoreFactory implements d_2<IdeaUpvoteViewModel>
{
  private final m.a.a<IdeaRepository> dependenciesProvider;

  public JobsStoreFactory(m.a.a<IdeaRepository> dependenciesProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
  }

  public static JobsStoreFactory create(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new JobsStoreFactory(dependenciesProvider);
  }

  public static IdeaUpvoteViewModel newInstance(m.a.a<IdeaRepository> dependenciesProvider)
  {
    return new IdeaUpvoteViewModel(dependenciesProvider.get());
  }

  @Override
  public IdeaUpvoteViewModel get()
  {
    return newInstance(dependenciesProvider);
  }

}

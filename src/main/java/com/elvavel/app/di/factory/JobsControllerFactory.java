package com.elvavel.app.di.factory;

import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;
import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Produces IdeaListViewModel from an IdeaRepository and a ChallengeRepository, creating a new
 * instance on every get().
 */
public final class JobsControllerFactory implements d_2<IdeaListViewModel>
{
  private final m.a.a<IdeaRepository> dependenciesProvider;

  private final m.a.a<ChallengeRepository> analyticsProvider;

  public JobsControllerFactory(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ChallengeRepository> analyticsProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static JobsControllerFactory create(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ChallengeRepository> analyticsProvider)
  {
    return new JobsControllerFactory(dependenciesProvider, analyticsProvider);
  }

  public static IdeaListViewModel newInstance(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ChallengeRepository> analyticsProvider)
  {
    // The repository provider is queried before the challenge provider, once each per view model.
    return new IdeaListViewModel(dependenciesProvider.get(), analyticsProvider.get());
  }

  @Override
  public IdeaListViewModel get()
  {
    return newInstance(dependenciesProvider, analyticsProvider);
  }

}

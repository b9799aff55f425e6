/*
 * Creates IdeaListViewModel objects from an IdeaRepository and a ChallengeRepository, each drawn
 * from its own provider. get hands both providers to newInstance, which resolves them and
 * constructs the view model. No view model is kept between calls, so each get yields a new one.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;
import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class JobsControllerFactory implements Factory<IdeaListViewModel>
{
  private final javax.inject.Provider<IdeaRepository> dependenciesProvider;

  /**
   * Provider of the ChallengeRepository, which becomes the second constructor argument of
   * IdeaListViewModel.
   */
  private final javax.inject.Provider<ChallengeRepository> analyticsProvider;

  public JobsControllerFactory(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ChallengeRepository> analyticsProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static JobsControllerFactory create(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ChallengeRepository> analyticsProvider)
  {
    return new JobsControllerFactory(dependenciesProvider, analyticsProvider);
  }

  public static IdeaListViewModel newInstance(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ChallengeRepository> analyticsProvider)
  {
    // The IdeaRepository is resolved before the ChallengeRepository, following Java's
    // left-to-right argument order.
    return new IdeaListViewModel(dependenciesProvider.get(), analyticsProvider.get());
  }

  @Override
  public IdeaListViewModel get()
  {
    return newInstance(dependenciesProvider, analyticsProvider);
  }

}

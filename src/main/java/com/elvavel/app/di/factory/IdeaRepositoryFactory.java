package com.elvavel.app.di.factory;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Produces IdeaDetailViewModel instances. IdeaRepository and ServiceRepository are only inputs,
 * each fetched again on every get().
 */
public final class IdeaRepositoryFactory implements d_2<IdeaDetailViewModel>
{
  private final m.a.a<IdeaRepository> dependenciesProvider;

  private final m.a.a<ServiceRepository> sessionManagerProvider;

  public IdeaRepositoryFactory(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ServiceRepository> sessionManagerProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static IdeaRepositoryFactory create(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ServiceRepository> sessionManagerProvider)
  {
    return new IdeaRepositoryFactory(dependenciesProvider, sessionManagerProvider);
  }

  public static IdeaDetailViewModel newInstance(m.a.a<IdeaRepository> dependenciesProvider, m.a.a<ServiceRepository> sessionManagerProvider)
  {
    // Java evaluates arguments left to right, so the repository is fetched before the
    // ServiceRepository. The order matches the constructor's parameters.
    return new IdeaDetailViewModel(dependenciesProvider.get(), sessionManagerProvider.get());
  }

  @Override
  public IdeaDetailViewModel get()
  {
    return newInstance(dependenciesProvider, sessionManagerProvider);
  }

}

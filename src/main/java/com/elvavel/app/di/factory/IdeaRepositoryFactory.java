/*
 * Builds IdeaDetailViewModel objects from an IdeaRepository and a ServiceRepository, each supplied
 * by its own provider. The static create wraps both providers in a factory. get forwards them to
 * newInstance, which resolves both and calls the constructor, keeping no instance between calls.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class IdeaRepositoryFactory implements Factory<IdeaDetailViewModel>
{
  private final javax.inject.Provider<IdeaRepository> dependenciesProvider;

  private final javax.inject.Provider<ServiceRepository> sessionManagerProvider;

  public IdeaRepositoryFactory(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ServiceRepository> sessionManagerProvider)
  {
    this.dependenciesProvider = dependenciesProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static IdeaRepositoryFactory create(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ServiceRepository> sessionManagerProvider)
  {
    return new IdeaRepositoryFactory(dependenciesProvider, sessionManagerProvider);
  }

  public static IdeaDetailViewModel newInstance(javax.inject.Provider<IdeaRepository> dependenciesProvider, javax.inject.Provider<ServiceRepository> sessionManagerProvider)
  {
    // Java evaluates arguments left to right, so the IdeaRepository provider is queried before the
    // ServiceRepository one, and both are queried on every call.
    return new IdeaDetailViewModel(dependenciesProvider.get(), sessionManagerProvider.get());
  }

  @Override
  public IdeaDetailViewModel get()
  {
    return newInstance(dependenciesProvider, sessionManagerProvider);
  }

}

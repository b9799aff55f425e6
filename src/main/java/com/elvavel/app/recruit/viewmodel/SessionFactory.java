/*
 * Builds RecruitInterviewListViewModel, which needs two dependencies, a RecruitRepository and a
 * ServiceRepository. The constructor and create() only store both providers; get() passes them to
 * the static newInstance, which reads each provider once and calls the view model constructor with
 * the results. Every get() yields a new view model, and the providers are consulted only then.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

public final class SessionFactory implements Factory<RecruitInterviewListViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  private final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;

  public SessionFactory(javax.inject.Provider<RecruitRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  public static SessionFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    return new SessionFactory(repositoryProvider, serviceRepositoryProvider);
  }

  public static RecruitInterviewListViewModel newInstance(
      javax.inject.Provider<RecruitRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    // Argument order follows the constructor: the recruit repository first, then the service
    // repository.
    return new RecruitInterviewListViewModel(repositoryProvider.get(), serviceRepositoryProvider.get());
  }

  @Override
  public RecruitInterviewListViewModel get() {
    return newInstance(repositoryProvider, serviceRepositoryProvider);
  }
}

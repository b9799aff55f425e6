package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Needs both a RecruitRepository and a ServiceRepository, and each get() builds a new view model
 * from them.
 */
public final class SessionFactory implements d_2<RecruitInterviewListViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  private final m.a.a<ServiceRepository> serviceRepositoryProvider;

  public SessionFactory(m.a.a<RecruitRepository> repositoryProvider,
      m.a.a<ServiceRepository> serviceRepositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  public static SessionFactory create(m.a.a<RecruitRepository> repositoryProvider,
      m.a.a<ServiceRepository> serviceRepositoryProvider) {
    return new SessionFactory(repositoryProvider, serviceRepositoryProvider);
  }

  /**
   * Arguments are read left to right, recruit repository first and then service repository, before
   * the constructor runs; if either throws, nothing is built.
   */
  public static RecruitInterviewListViewModel newInstance(
      m.a.a<RecruitRepository> repositoryProvider,
      m.a.a<ServiceRepository> serviceRepositoryProvider) {
    return new RecruitInterviewListViewModel(repositoryProvider.get(), serviceRepositoryProvider.get());
  }

  @Override
  public RecruitInterviewListViewModel get() {
    return newInstance(repositoryProvider, serviceRepositoryProvider);
  }
}

package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitInterviewDetailViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class RepositoryFactory implements d_2<RecruitInterviewDetailViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public RepositoryFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new RepositoryFactory(repositoryProvider);
  }

  /**
   * The repository is read on every call, so nothing from an earlier call is reused here.
   */
  public static RecruitInterviewDetailViewModel newInstance(
      m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitInterviewDetailViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitInterviewDetailViewModel get() {
    return newInstance(repositoryProvider);
  }
}

package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitCommentViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class HelperFactory implements d_2<RecruitCommentViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public HelperFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static HelperFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new HelperFactory(repositoryProvider);
  }

  /**
   * The repository is read on every call, so nothing from an earlier call is reused here.
   */
  public static RecruitCommentViewModel newInstance(m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitCommentViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitCommentViewModel get() {
    return newInstance(repositoryProvider);
  }
}

package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitCountViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ControllerFactory implements d_2<RecruitCountViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public ControllerFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ControllerFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new ControllerFactory(repositoryProvider);
  }

  /**
   * The repository is read on every call, so nothing from an earlier call is reused here.
   */
  public static RecruitCountViewModel newInstance(m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitCountViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitCountViewModel get() {
    return newInstance(repositoryProvider);
  }
}

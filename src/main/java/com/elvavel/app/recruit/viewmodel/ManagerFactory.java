package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitScoreViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ManagerFactory implements d_2<RecruitScoreViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public ManagerFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ManagerFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new ManagerFactory(repositoryProvider);
  }

  /**
   * The repository is read on every call, so nothing from an earlier call is reused here.
   */
  public static RecruitScoreViewModel newInstance(m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitScoreViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitScoreViewModel get() {
    return newInstance(repositoryProvider);
  }
}

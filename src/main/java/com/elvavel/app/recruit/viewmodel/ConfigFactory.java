package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitAssessmentViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ConfigFactory implements d_2<RecruitAssessmentViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public ConfigFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ConfigFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new ConfigFactory(repositoryProvider);
  }

  /**
   * The handle's get() runs before the constructor, so if it throws, no view model is built.
   */
  public static RecruitAssessmentViewModel newInstance(
      m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitAssessmentViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitAssessmentViewModel get() {
    return newInstance(repositoryProvider);
  }
}

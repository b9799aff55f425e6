package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import i.a.d_2;

/**
 * Each get() builds a new RecruitEvaluationHistoryViewModel on the
 * com.elvavel.app.ats.repository RecruitRepository.
 */
public final class DataFactory implements d_2<RecruitEvaluationHistoryViewModel> {
  private final m.a.a<RecruitRepository> repositoryProvider;

  public DataFactory(m.a.a<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static DataFactory create(m.a.a<RecruitRepository> repositoryProvider) {
    return new DataFactory(repositoryProvider);
  }

  /**
   * The repository is read on every call, so nothing from an earlier call is reused here.
   */
  public static RecruitEvaluationHistoryViewModel newInstance(
      m.a.a<RecruitRepository> repositoryProvider) {
    return new RecruitEvaluationHistoryViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitEvaluationHistoryViewModel get() {
    return newInstance(repositoryProvider);
  }
}

/*
 * Wires RecruitEvaluationHistoryViewModel to its repository: the constructor and create() only
 * store the provider, and get() delegates to the static newInstance, which pulls one
 * RecruitRepository and hands it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitEvaluationHistoryViewModel on the
 * com.elvavel.app.ats.repository RecruitRepository.
 */
public final class DataFactory implements Factory<RecruitEvaluationHistoryViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public DataFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static DataFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new DataFactory(repositoryProvider);
  }

  public static RecruitEvaluationHistoryViewModel newInstance(
      javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // Whether separate view models share one repository depends only on what the provider returns
    // on each get().
    return new RecruitEvaluationHistoryViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitEvaluationHistoryViewModel get() {
    return newInstance(repositoryProvider);
  }
}

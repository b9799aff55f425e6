/*
 * Wires RecruitAssessmentViewModel to its repository: the constructor and create() only store the
 * provider, and get() delegates to the static newInstance, which pulls one RecruitRepository and
 * passes it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitAssessmentViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ConfigFactory implements Factory<RecruitAssessmentViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public ConfigFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ConfigFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new ConfigFactory(repositoryProvider);
  }

  public static RecruitAssessmentViewModel newInstance(
      javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // Whether separate view models share one repository depends only on what the provider returns
    // on each get().
    return new RecruitAssessmentViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitAssessmentViewModel get() {
    return newInstance(repositoryProvider);
  }
}

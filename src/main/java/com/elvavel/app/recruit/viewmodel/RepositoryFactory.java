/*
 * Wires RecruitInterviewDetailViewModel to its repository: the constructor and create() only store
 * the provider, and get() delegates to the static newInstance, which pulls one RecruitRepository
 * and hands it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitInterviewDetailViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class RepositoryFactory implements Factory<RecruitInterviewDetailViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public RepositoryFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new RepositoryFactory(repositoryProvider);
  }

  public static RecruitInterviewDetailViewModel newInstance(
      javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // Whether separate view models share one repository depends only on what the provider returns
    // on each get().
    return new RecruitInterviewDetailViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitInterviewDetailViewModel get() {
    return newInstance(repositoryProvider);
  }
}

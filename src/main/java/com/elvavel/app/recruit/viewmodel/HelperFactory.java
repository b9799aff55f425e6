/*
 * Wires RecruitCommentViewModel to its repository: the constructor and create() only store the
 * provider, and get() delegates to the static newInstance, which pulls one RecruitRepository and
 * passes it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitCommentViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class HelperFactory implements Factory<RecruitCommentViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public HelperFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static HelperFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new HelperFactory(repositoryProvider);
  }

  public static RecruitCommentViewModel newInstance(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // The provider is read on each call, so this factory keeps no repository between calls.
    return new RecruitCommentViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitCommentViewModel get() {
    return newInstance(repositoryProvider);
  }
}

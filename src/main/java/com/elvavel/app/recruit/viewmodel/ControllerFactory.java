/*
 * Wires RecruitCountViewModel to its repository: the constructor and create() keep the provider
 * untouched, and get() calls the static newInstance, which reads one RecruitRepository and passes
 * it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitCountViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ControllerFactory implements Factory<RecruitCountViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public ControllerFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ControllerFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new ControllerFactory(repositoryProvider);
  }

  public static RecruitCountViewModel newInstance(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // The provider is read on each call, so no repository is held by this factory between calls.
    return new RecruitCountViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitCountViewModel get() {
    return newInstance(repositoryProvider);
  }
}

/*
 * Wires RecruitScoreViewModel to its repository: the constructor and create() only store the
 * provider, and get() delegates to the static newInstance, which pulls one RecruitRepository and
 * passes it to the view model constructor.
 */
package com.elvavel.app.recruit.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new RecruitScoreViewModel on the com.elvavel.app.ats.repository
 * RecruitRepository.
 */
public final class ManagerFactory implements Factory<RecruitScoreViewModel> {
  private final javax.inject.Provider<RecruitRepository> repositoryProvider;

  public ManagerFactory(javax.inject.Provider<RecruitRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  public static ManagerFactory create(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    return new ManagerFactory(repositoryProvider);
  }

  public static RecruitScoreViewModel newInstance(javax.inject.Provider<RecruitRepository> repositoryProvider) {
    // The provider is read on each call, so this factory keeps no repository between calls.
    return new RecruitScoreViewModel(repositoryProvider.get());
  }

  @Override
  public RecruitScoreViewModel get() {
    return newInstance(repositoryProvider);
  }
}

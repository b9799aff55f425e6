/*
 * Dagger factory for ChallengeEditViewModel, which needs both a ChallengeRepository and a
 * ServiceRepository. The two Providers are stored at construction. Each get call passes them to
 * newInstance, which resolves both and builds a new view model. Nothing is cached here.
 */
package com.elvavel.app.challenge.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;

import dagger.internal.Factory;

public final class ChallengePresenterFactory implements Factory<ChallengeEditViewModel> {
  private final javax.inject.Provider<ChallengeRepository> repository;

  /**
   * Supplies the ServiceRepository handed to the view model as its second constructor argument.
   */
  private final javax.inject.Provider<ServiceRepository> session;

  public ChallengePresenterFactory(
      javax.inject.Provider<ChallengeRepository> repository,
      javax.inject.Provider<ServiceRepository> session) {
    this.repository = repository;
    this.session = session;
  }

  public static ChallengePresenterFactory create(
      javax.inject.Provider<ChallengeRepository> repository,
      javax.inject.Provider<ServiceRepository> session) {
    return new ChallengePresenterFactory(repository, session);
  }

  public static ChallengeEditViewModel newInstance(
      javax.inject.Provider<ChallengeRepository> repository,
      javax.inject.Provider<ServiceRepository> session) {
    // Java evaluates arguments left to right, so the repository is resolved before the session; if
    // either get throws, no view model is built.
    return new ChallengeEditViewModel(repository.get(), session.get());
  }

  @Override
  public ChallengeEditViewModel get() {
    return newInstance(repository, session);
  }
}

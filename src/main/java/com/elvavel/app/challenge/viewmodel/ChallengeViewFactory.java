/*
 * Dagger factory for ChallengeListViewModel. It stores the repository Provider, and each get call
 * goes through newInstance, which resolves the provider and passes the repository to a newly
 * constructed view model.
 */
package com.elvavel.app.challenge.viewmodel;

import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;

import dagger.internal.Factory;

public final class ChallengeViewFactory implements Factory<ChallengeListViewModel> {
  private final javax.inject.Provider<ChallengeRepository> repository;

  public ChallengeViewFactory(javax.inject.Provider<ChallengeRepository> repository) {
    this.repository = repository;
  }

  public static ChallengeViewFactory create(javax.inject.Provider<ChallengeRepository> repository) {
    return new ChallengeViewFactory(repository);
  }

  public static ChallengeListViewModel newInstance(
      javax.inject.Provider<ChallengeRepository> repository) {
    // Constructs a new view model on every call; any sharing of the repository comes from the
    // provider's own scoping.
    return new ChallengeListViewModel(repository.get());
  }

  @Override
  public ChallengeListViewModel get() {
    return newInstance(repository);
  }
}

/*
 * Dagger factory that produces a ChallengeCountViewModel from a ChallengeRepository. It keeps the
 * repository Provider, and each get call hands that provider to newInstance, which resolves it and
 * calls the view model constructor.
 */
package com.elvavel.app.challenge.viewmodel;

import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;

import dagger.internal.Factory;

public final class ChallengeControllerFactory implements Factory<ChallengeCountViewModel> {
  private final javax.inject.Provider<ChallengeRepository> repository;

  public ChallengeControllerFactory(javax.inject.Provider<ChallengeRepository> repository) {
    this.repository = repository;
  }

  public static ChallengeControllerFactory create(
      javax.inject.Provider<ChallengeRepository> repository) {
    return new ChallengeControllerFactory(repository);
  }

  public static ChallengeCountViewModel newInstance(
      javax.inject.Provider<ChallengeRepository> repository) {
    // The provider is resolved on every call, so whether successive view models share one
    // repository depends on how that provider is scoped.
    return new ChallengeCountViewModel(repository.get());
  }

  @Override
  public ChallengeCountViewModel get() {
    return newInstance(repository);
  }
}

/*
 * Dagger factory for ChallengeDetailViewModel. The constructor only stores the repository
 * Provider. Each get call delegates to newInstance, which resolves the provider at that moment and
 * constructs a new view model around the result.
 */
package com.elvavel.app.challenge.viewmodel;

import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository;

import dagger.internal.Factory;

public final class ChallengeModelFactory implements Factory<ChallengeDetailViewModel> {
  private final javax.inject.Provider<ChallengeRepository> repository;

  public ChallengeModelFactory(javax.inject.Provider<ChallengeRepository> repository) {
    this.repository = repository;
  }

  public static ChallengeModelFactory create(javax.inject.Provider<ChallengeRepository> repository) {
    return new ChallengeModelFactory(repository);
  }

  public static ChallengeDetailViewModel newInstance(
      javax.inject.Provider<ChallengeRepository> repository) {
    // A fresh view model is created on each call; this class caches neither the view model nor the
    // repository.
    return new ChallengeDetailViewModel(repository.get());
  }

  @Override
  public ChallengeDetailViewModel get() {
    return newInstance(repository);
  }
}

/*
 * Supplies TeamBadgeRankViewModel instances, each built from the GamificationRepository that the
 * held provider returns; the static create wraps a provider in a new factory.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<TeamBadgeRankViewModel> {
  private final javax.inject.Provider<GamificationRepository> repositoryProvider;

  public PresenterFactory(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TeamBadgeRankViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static PresenterFactory create(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    return new PresenterFactory(repositoryProvider);
  }

  public static TeamBadgeRankViewModel provideInstance(
      javax.inject.Provider<GamificationRepository> repositoryProvider) {
    // Calls the provider once per view model, so each get call yields a new
    // TeamBadgeRankViewModel, and any sharing of the repository is up to the provider.
    return new TeamBadgeRankViewModel(repositoryProvider.get());
  }
}

/*
 * Supplies MonthlyLeaderboardViewModel instances, each constructed with the GamificationRepository
 * that the held provider returns; create wraps a provider in a new factory.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import dagger.internal.Factory;

public final class HelperFactory implements Factory<MonthlyLeaderboardViewModel> {
  private final javax.inject.Provider<GamificationRepository> repositoryProvider;

  public HelperFactory(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MonthlyLeaderboardViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static HelperFactory create(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    return new HelperFactory(repositoryProvider);
  }

  public static MonthlyLeaderboardViewModel provideInstance(
      javax.inject.Provider<GamificationRepository> repositoryProvider) {
    // Fetches the repository at construction time on every call, so each call builds a new view
    // model, and whether the repository is shared depends on the provider.
    return new MonthlyLeaderboardViewModel(repositoryProvider.get());
  }
}

package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import i.a.d_2;

/**
 * Stores the supplier unresolved; every get() asks it once and builds a new
 * MonthlyLeaderboardViewModel.
 */
public final class HelperFactory implements d_2<MonthlyLeaderboardViewModel> {
  private final m.a.a<GamificationRepository> repositoryProvider;

  public HelperFactory(m.a.a<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MonthlyLeaderboardViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static HelperFactory create(m.a.a<GamificationRepository> repositoryProvider) {
    return new HelperFactory(repositoryProvider);
  }

  public static MonthlyLeaderboardViewModel provideInstance(
      m.a.a<GamificationRepository> repositoryProvider) {
    return new MonthlyLeaderboardViewModel(repositoryProvider.get());
  }
}

package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import i.a.d_2;

/**
 * The supplier is not touched in the constructor; each get() asks it once and builds a new
 * TeamBadgeRankViewModel.
 */
public final class PresenterFactory implements d_2<TeamBadgeRankViewModel> {
  private final m.a.a<GamificationRepository> repositoryProvider;

  public PresenterFactory(m.a.a<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TeamBadgeRankViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static PresenterFactory create(m.a.a<GamificationRepository> repositoryProvider) {
    return new PresenterFactory(repositoryProvider);
  }

  public static TeamBadgeRankViewModel provideInstance(
      m.a.a<GamificationRepository> repositoryProvider) {
    return new TeamBadgeRankViewModel(repositoryProvider.get());
  }
}

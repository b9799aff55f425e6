package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import i.a.d_2;

/**
 * Keeps the supplier unresolved; each get() asks it for a repository and wraps it in a new
 * TeamLeaderBoardViewModel.
 */
public final class ControllerFactory implements d_2<TeamLeaderBoardViewModel> {
  private final m.a.a<GamificationRepository> repositoryProvider;

  public ControllerFactory(m.a.a<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TeamLeaderBoardViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static ControllerFactory create(m.a.a<GamificationRepository> repositoryProvider) {
    return new ControllerFactory(repositoryProvider);
  }

  public static TeamLeaderBoardViewModel provideInstance(
      m.a.a<GamificationRepository> repositoryProvider) {
    return new TeamLeaderBoardViewModel(repositoryProvider.get());
  }
}

/*
 * Builds TeamLeaderBoardViewModel instances from a GamificationRepository supplied by a provider.
 * A static create method wraps a provider in a new factory, and a static provideInstance builds
 * one view model directly.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import dagger.internal.Factory;

public final class ControllerFactory implements Factory<TeamLeaderBoardViewModel> {
  private final javax.inject.Provider<GamificationRepository> repositoryProvider;

  public ControllerFactory(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TeamLeaderBoardViewModel get() {
    // Passes the provider itself rather than a repository, so the repository is requested only
    // when provideInstance runs.
    return provideInstance(repositoryProvider);
  }

  public static ControllerFactory create(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    return new ControllerFactory(repositoryProvider);
  }

  public static TeamLeaderBoardViewModel provideInstance(
      javax.inject.Provider<GamificationRepository> repositoryProvider) {
    return new TeamLeaderBoardViewModel(repositoryProvider.get());
  }
}

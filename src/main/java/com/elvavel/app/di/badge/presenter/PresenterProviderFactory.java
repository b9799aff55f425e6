/*
 * Builds UserBadgesViewModel instances around a GamificationRepository; get delegates to the
 * static provideInstance, which other code can also call with its own provider.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import dagger.internal.Factory;

public final class PresenterProviderFactory implements Factory<UserBadgesViewModel> {
  private final javax.inject.Provider<GamificationRepository> repositoryProvider;

  public PresenterProviderFactory(javax.inject.Provider<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserBadgesViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static PresenterProviderFactory create(
      javax.inject.Provider<GamificationRepository> repositoryProvider) {
    return new PresenterProviderFactory(repositoryProvider);
  }

  public static UserBadgesViewModel provideInstance(
      javax.inject.Provider<GamificationRepository> repositoryProvider) {
    // Queries the provider here rather than in get or the constructor, so the repository is
    // requested anew for each view model built.
    return new UserBadgesViewModel(repositoryProvider.get());
  }
}

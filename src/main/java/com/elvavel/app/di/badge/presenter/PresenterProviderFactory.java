package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;

import i.a.d_2;

/**
 * The repository supplier is resolved only inside provideInstance, so every get() builds a new
 * view model from whatever repository the supplier returns at that moment.
 */
public final class PresenterProviderFactory implements d_2<UserBadgesViewModel> {
  private final m.a.a<GamificationRepository> repositoryProvider;

  public PresenterProviderFactory(m.a.a<GamificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserBadgesViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static PresenterProviderFactory create(
      m.a.a<GamificationRepository> repositoryProvider) {
    return new PresenterProviderFactory(repositoryProvider);
  }

  public static UserBadgesViewModel provideInstance(
      m.a.a<GamificationRepository> repositoryProvider) {
    return new UserBadgesViewModel(repositoryProvider.get());
  }
}

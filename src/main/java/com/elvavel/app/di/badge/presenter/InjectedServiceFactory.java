package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;
import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class InjectedServiceFactory implements d_2<BadgeStatusViewModel> {
  private final m.a.a<GamificationRepository> repositoryProvider;

  private final m.a.a<PreferenceStore<Object>> customPreferenceProvider;

  public InjectedServiceFactory(m.a.a<GamificationRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
  }

  @Override
  public BadgeStatusViewModel get() {
    return provideInstance(repositoryProvider, customPreferenceProvider);
  }

  public static InjectedServiceFactory create(
      m.a.a<GamificationRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider) {
    return new InjectedServiceFactory(repositoryProvider, customPreferenceProvider);
  }

  /**
   * Each call asks both suppliers once and returns a new view model. The repository goes through
   * the constructor; the preference store does not.
   */
  public static BadgeStatusViewModel provideInstance(
      m.a.a<GamificationRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider) {
    BadgeStatusViewModel instance = new BadgeStatusViewModel(repositoryProvider.get());
    // Assigned only after construction, so the constructor cannot read customPreference; it is set
    // before the instance is returned.
    InjectedServiceInjector.injectCustomPreference(instance, customPreferenceProvider.get());
    return instance;
  }
}

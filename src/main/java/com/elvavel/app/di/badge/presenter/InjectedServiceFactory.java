/*
 * Produces BadgeStatusViewModel instances in two steps. The view model is first constructed with
 * the repository from one provider. Its customPreference field is then set, through
 * InjectedServiceInjector, to the store from a second provider, so the instance returned by
 * provideInstance has both.
 */
package com.elvavel.app.di.badge.presenter;

import com.elvavel.app.di.badge.repository.GamificationRepository;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class InjectedServiceFactory implements Factory<BadgeStatusViewModel> {
  private final javax.inject.Provider<GamificationRepository> repositoryProvider;

  /**
   * Supplies the preference store that is written after construction instead of being passed to
   * the constructor.
   */
  private final javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider;

  public InjectedServiceFactory(javax.inject.Provider<GamificationRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
  }

  @Override
  public BadgeStatusViewModel get() {
    return provideInstance(repositoryProvider, customPreferenceProvider);
  }

  public static InjectedServiceFactory create(
      javax.inject.Provider<GamificationRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    return new InjectedServiceFactory(repositoryProvider, customPreferenceProvider);
  }

  public static BadgeStatusViewModel provideInstance(
      javax.inject.Provider<GamificationRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    BadgeStatusViewModel instance = new BadgeStatusViewModel(repositoryProvider.get());
    // Runs after the constructor returns, so customPreference is still unset while the constructor
    // executes.
    InjectedServiceInjector.injectCustomPreference(instance, customPreferenceProvider.get());
    return instance;
  }
}

/*
 * Dagger factory that assembles a ChallengeRepository from three dependencies: a ServiceFactory, a
 * PreferenceStore of Object and an AppDisplayHelper. Their Providers are stored at construction.
 * Each get call runs newInstance, which resolves all three and passes them to the repository
 * constructor in that order, so every call yields a new ChallengeRepository.
 */
package com.elvavel.app.module.ideate.challenge.repository;

import com.elvavel.app.utils.AppDisplayHelper;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class SessionRepositoryFactory implements Factory<ChallengeRepository> {
  /**
   * Supplies the ServiceFactory, passed as the repository's first constructor argument.
   */
  private final javax.inject.Provider<ServiceFactory> settings;

  private final javax.inject.Provider<PreferenceStore<Object>> cache;

  private final javax.inject.Provider<AppDisplayHelper> helper;

  public SessionRepositoryFactory(
      javax.inject.Provider<ServiceFactory> settings,
      javax.inject.Provider<PreferenceStore<Object>> cache,
      javax.inject.Provider<AppDisplayHelper> helper) {
    this.settings = settings;
    this.cache = cache;
    this.helper = helper;
  }

  public static SessionRepositoryFactory create(
      javax.inject.Provider<ServiceFactory> settings,
      javax.inject.Provider<PreferenceStore<Object>> cache,
      javax.inject.Provider<AppDisplayHelper> helper) {
    return new SessionRepositoryFactory(settings, cache, helper);
  }

  public static ChallengeRepository newInstance(
      javax.inject.Provider<ServiceFactory> settings,
      javax.inject.Provider<PreferenceStore<Object>> cache,
      javax.inject.Provider<AppDisplayHelper> helper) {
    // Providers are resolved left to right (settings, cache, helper); an exception from any of
    // them stops construction before the repository exists.
    return new ChallengeRepository(settings.get(), cache.get(), helper.get());
  }

  @Override
  public ChallengeRepository get() {
    return newInstance(settings, cache, helper);
  }
}

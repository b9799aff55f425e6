/*
 * Supplies RecruitRepository objects to the dependency graph. The constructor and create() only
 * store the two providers; get() hands them to the static newInstance, which reads one
 * ServiceFactory and one PreferenceStore and passes both to the repository constructor. Nothing is
 * cached, so every get() constructs a new repository.
 */
package com.elvavel.app.feature.recruit.repository;

import com.elvavel.app.ats.repository.RecruitRepository;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

/**
 * Builds the com.elvavel.app.ats.repository RecruitRepository, the one the view model factories
 * use.
 */
public final class RecruitRepositoryFactory implements Factory<RecruitRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public RecruitRepositoryFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {  
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static RecruitRepositoryFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    return new RecruitRepositoryFactory(serviceFactoryProvider, preferenceStoreProvider);
  }

  public static RecruitRepository newInstance(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    // The providers are read only here, at build time, so creating this factory does not yet
    // require a ServiceFactory or PreferenceStore to exist.
    return new RecruitRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get());
  }

  @Override
  public RecruitRepository get() {
    return newInstance(serviceFactoryProvider, preferenceStoreProvider);
  }
}

/*
 * Builds a JobRepository from three providers, one each for a ServiceFactory, a PreferenceStore
 * and an AppDisplayHelper. The providers are kept either by the public constructor or by the
 * static create method. Each get call passes them to newInstance, which pulls one value from each
 * provider and hands the three values to the JobRepository constructor in that order.
 */
package com.elvavel.app.cache.factory;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class CacheFactory implements Factory<JobRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider;

  public CacheFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.appDisplayHelperProvider = appDisplayHelperProvider;
  }

  public static CacheFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    return new CacheFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
  }

  public static JobRepository newInstance(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    // Each provider's get runs once per build, so every JobRepository receives what the providers
    // yield at that moment. Whether two repositories share a ServiceFactory, store or helper
    // depends on how those providers are bound.
    return new JobRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get(), appDisplayHelperProvider.get());
  }

  @Override
  public JobRepository get() {
    return newInstance(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
  }
}

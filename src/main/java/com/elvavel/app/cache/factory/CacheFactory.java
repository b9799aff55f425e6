package com.elvavel.app.cache.factory;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

/**
 * Builds a JobRepository from three held sources, in service factory, preference store, display
 * helper order; nothing is cached, so each get() returns a new repository.
 */
public final class CacheFactory implements Factory<JobRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactory;

  private final javax.inject.Provider<PreferenceStore<Object>> cacheProvider;

  private final javax.inject.Provider<AppDisplayHelper> loggerProvider;

  public CacheFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> cacheProvider, javax.inject.Provider<AppDisplayHelper> loggerProvider) {
    this.serviceFactory = serviceFactoryProvider;
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
  }

  public static CacheFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> cacheProvider, javax.inject.Provider<AppDisplayHelper> loggerProvider) {
    return new CacheFactory(serviceFactoryProvider, cacheProvider, loggerProvider);
  }

  /**
   * Each source is read once per call, so whether repositories share parts depends only on what
   * those sources return.
   */
  public static JobRepository newInstance(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> cacheProvider, javax.inject.Provider<AppDisplayHelper> loggerProvider) {
    return new JobRepository(serviceFactoryProvider.get(), cacheProvider.get(), loggerProvider.get());
  }

  @Override
  public JobRepository get() {
    return newInstance(serviceFactory, cacheProvider, loggerProvider);
  }
}

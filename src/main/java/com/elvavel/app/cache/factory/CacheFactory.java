package com.elvavel.app.cache.factory;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

/**
 * Builds a JobRepository from three held sources, in service factory, preference store, display
 * helper order; nothing is cached, so each get() returns a new repository.
 */
public final class CacheFactory implements d_2<JobRepository> {
  private final m.a.a<ServiceFactory> serviceFactory;

  private final m.a.a<PreferenceStore<Object>> cacheProvider;

  private final m.a.a<AppDisplayHelper> loggerProvider;

  public CacheFactory(m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> cacheProvider, m.a.a<AppDisplayHelper> loggerProvider) {
    this.serviceFactory = serviceFactoryProvider;
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
  }

  public static CacheFactory create(m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> cacheProvider, m.a.a<AppDisplayHelper> loggerProvider) {
    return new CacheFactory(serviceFactoryProvider, cacheProvider, loggerProvider);
  }

  /**
   * Each source is read once per call, so whether repositories share parts depends only on what
   * those sources return.
   */
  public static JobRepository newInstance(m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> cacheProvider, m.a.a<AppDisplayHelper> loggerProvider) {
    return new JobRepository(serviceFactoryProvider.get(), cacheProvider.get(), loggerProvider.get());
  }

  @Override
  public JobRepository get() {
    return newInstance(serviceFactory, cacheProvider, loggerProvider);
  }
}

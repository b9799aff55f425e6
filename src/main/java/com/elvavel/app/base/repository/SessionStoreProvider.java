/*
 * Supplies ServiceRepository instances built from three injected dependencies. The constructor
 * only keeps the three providers, and they are asked for values only when get() or provide runs.
 * Each call builds a new repository. Whether the service factory, preference store and Gson
 * wrapper inside it are shared depends on what the providers return.
 */
package com.elvavel.app.base.repository;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;
import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a ServiceRepository. The ServiceFactory comes from serviceFactoryProvider, the
 * PreferenceStore from preferenceStoreProvider and the GsonProvider from gsonProvider.
 */
public final class SessionStoreProvider implements Factory<ServiceRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final javax.inject.Provider<GsonProvider> gsonProvider;

  public SessionStoreProvider(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<GsonProvider> gsonProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SessionStoreProvider create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<GsonProvider> gsonProvider) {
    return new SessionStoreProvider(serviceFactoryProvider, preferenceStoreProvider, gsonProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the ServiceFactory is fetched first, then the
   * PreferenceStore, then the GsonProvider; if one of those get() calls throws, the later ones are
   * not made and no repository is built.
   */
  public static ServiceRepository provide(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<GsonProvider> gsonProvider) {
    return new ServiceRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get(), gsonProvider.get());
  }

  @Override
  public ServiceRepository get() {
    return provide(serviceFactoryProvider, preferenceStoreProvider, gsonProvider);
  }
}

package com.elvavel.app.base.repository;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;
import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

/**
 * Builds a ServiceRepository. The ServiceFactory comes from sessionStoreProvider, the
 * PreferenceStore from loggerProvider and the GsonProvider from networkProvider.
 */
public final class SessionStoreProvider implements Factory<ServiceRepository> {
  private final javax.inject.Provider<ServiceFactory> sessionStoreProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> loggerProvider;

  private final javax.inject.Provider<GsonProvider> networkProvider;

  public SessionStoreProvider(javax.inject.Provider<ServiceFactory> sessionStoreProvider, javax.inject.Provider<PreferenceStore<Object>> loggerProvider, javax.inject.Provider<GsonProvider> networkProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.loggerProvider = loggerProvider;
    this.networkProvider = networkProvider;
  }

  public static SessionStoreProvider create(javax.inject.Provider<ServiceFactory> sessionStoreProvider, javax.inject.Provider<PreferenceStore<Object>> loggerProvider, javax.inject.Provider<GsonProvider> networkProvider) {
    return new SessionStoreProvider(sessionStoreProvider, loggerProvider, networkProvider);
  }

  /**
   * Each call creates a new ServiceRepository and calls get() on all three providers, left to
   * right.
   */
  public static ServiceRepository provide(javax.inject.Provider<ServiceFactory> sessionStoreProvider, javax.inject.Provider<PreferenceStore<Object>> loggerProvider, javax.inject.Provider<GsonProvider> networkProvider) {
    return new ServiceRepository(sessionStoreProvider.get(), loggerProvider.get(), networkProvider.get());
  }

  @Override
  public ServiceRepository get() {
    // Nothing is cached, so every get() returns a fresh repository.
    return provide(sessionStoreProvider, loggerProvider, networkProvider);
  }
}

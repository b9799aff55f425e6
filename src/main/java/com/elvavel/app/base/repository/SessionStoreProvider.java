package com.elvavel.app.base.repository;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;
import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;

/**
 * Builds a ServiceRepository. The ServiceFactory comes from sessionStoreProvider, the
 * PreferenceStore from loggerProvider and the GsonProvider from networkProvider.
 */
public final class SessionStoreProvider implements d_2<ServiceRepository> {
  private final m.a.a<ServiceFactory> sessionStoreProvider;

  private final m.a.a<PreferenceStore<Object>> loggerProvider;

  private final m.a.a<GsonProvider> networkProvider;

  public SessionStoreProvider(m.a.a<ServiceFactory> sessionStoreProvider, m.a.a<PreferenceStore<Object>> loggerProvider, m.a.a<GsonProvider> networkProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.loggerProvider = loggerProvider;
    this.networkProvider = networkProvider;
  }

  public static SessionStoreProvider create(m.a.a<ServiceFactory> sessionStoreProvider, m.a.a<PreferenceStore<Object>> loggerProvider, m.a.a<GsonProvider> networkProvider) {
    return new SessionStoreProvider(sessionStoreProvider, loggerProvider, networkProvider);
  }

  /**
   * Each call creates a new ServiceRepository and calls get() on all three providers, left to
   * right.
   */
  public static ServiceRepository provide(m.a.a<ServiceFactory> sessionStoreProvider, m.a.a<PreferenceStore<Object>> loggerProvider, m.a.a<GsonProvider> networkProvider) {
    return new ServiceRepository(sessionStoreProvider.get(), loggerProvider.get(), networkProvider.get());
  }

  @Override
  public ServiceRepository get() {
    // Nothing is cached, so every get() returns a fresh repository.
    return provide(sessionStoreProvider, loggerProvider, networkProvider);
  }
}

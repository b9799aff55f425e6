package com.elvavel.app.di.datasource;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that keeps providers rather than instances, so each dependency is resolved only
 * when get() runs.
 */
public final class DataSourceFactory implements Factory<One2OneRepository> {
  private final Provider<ServiceFactory> storeProvider;

  private final Provider<PreferenceStore<Object>> cacheProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  public DataSourceFactory(Provider<ServiceFactory> storeProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public One2OneRepository get() {
    // Nothing is cached, so every call builds a new repository. Any sharing has to come from
    // outside this factory.
    return newInstance(storeProvider, cacheProvider, utilsProvider);
  }

  public static DataSourceFactory create(Provider<ServiceFactory> storeProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new DataSourceFactory(storeProvider, cacheProvider, utilsProvider);
  }

  public static One2OneRepository newInstance(Provider<ServiceFactory> storeProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    // The providers are read in the order store, cache, utils, which must match the
    // One2OneRepository constructor.
    return new One2OneRepository(storeProvider.get(), cacheProvider.get(), utilsProvider.get());
  }
}

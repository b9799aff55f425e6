/*
 * Creates One2OneRepository instances for Dagger from three providers: a ServiceFactory, a
 * PreferenceStore cache and an AppDisplayHelper. get() hands all three providers to the static
 * newInstance, which reads each one and passes the values to the repository constructor in that
 * order. create() is the static way to build the factory itself.
 */
package com.elvavel.app.di.datasource;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataSourceFactory implements Factory<One2OneRepository> {
  private final Provider<ServiceFactory> serviceFactoryProvider;

  private final Provider<PreferenceStore<Object>> cacheProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  public DataSourceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.cacheProvider = cacheProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public One2OneRepository get() {
    // This passes the providers, not their values, so every get() call reads all three providers
    // again and builds a new repository.
    return newInstance(serviceFactoryProvider, cacheProvider, utilsProvider);
  }

  public static DataSourceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new DataSourceFactory(serviceFactoryProvider, cacheProvider, utilsProvider);
  }

  public static One2OneRepository newInstance(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> cacheProvider, Provider<AppDisplayHelper> utilsProvider) {
    // The values must stay in service, cache, helper order to match the repository constructor's
    // parameters.
    return new One2OneRepository(serviceFactoryProvider.get(), cacheProvider.get(), utilsProvider.get());
  }
}

/*
 * Produces ListRepository instances from a ServiceFactory, a PreferenceStore and an
 * AppDisplayHelper supplied through providers kept since construction. get hands the stored
 * providers to the static newInstance, which resolves each one and builds a new repository; create
 * is a static alternative to the constructor.
 */
package com.elvavel.app.features.teamHum.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ListRepository> {
  private final Provider<ServiceFactory> serviceFactoryProvider;

  private final Provider<PreferenceStore<Object>> storeProvider;

  private final Provider<AppDisplayHelper> appUtilsProvider;

  /**
   * Only keeps the providers; none is invoked until get or newInstance runs.
   */
  public RepositoryFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> storeProvider,
      Provider<AppDisplayHelper> appUtilsProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.storeProvider = storeProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public ListRepository get() {
    return newInstance(serviceFactoryProvider, storeProvider, appUtilsProvider);
  }

  public static RepositoryFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> storeProvider,
      Provider<AppDisplayHelper> appUtilsProvider) {
    return new RepositoryFactory(serviceFactoryProvider, storeProvider, appUtilsProvider);
  }

  public static ListRepository newInstance(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<PreferenceStore<Object>> storeProvider,
      Provider<AppDisplayHelper> appUtilsProvider) {
    // Each call resolves all three providers afresh in argument order and returns a distinct
    // ListRepository.
    return new ListRepository(serviceFactoryProvider.get(), storeProvider.get(), appUtilsProvider.get());
  }
}

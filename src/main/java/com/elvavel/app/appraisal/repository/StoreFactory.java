/*
 * Builds an AppraisalRepository from three injected providers: a ServiceFactory, a
 * PreferenceStore<Object> and an AppDisplayHelper. The create method only stores the providers.
 * Each call to get forwards them to the static newInstance, which takes one value from each
 * provider and passes the three to the repository constructor in that order.
 */
package com.elvavel.app.appraisal.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoreFactory implements Factory<AppraisalRepository> {
  private final Provider<ServiceFactory> serviceFactoryProvider;

  private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  public StoreFactory(Provider<ServiceFactory> serviceFactoryProvider,
                      Provider<PreferenceStore<Object>> preferenceStoreProvider, Provider<AppDisplayHelper> utilsProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.utilsProvider = utilsProvider;
  }

  public static StoreFactory create(Provider<ServiceFactory> serviceFactoryProvider,
                                    Provider<PreferenceStore<Object>> preferenceStoreProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new StoreFactory(serviceFactoryProvider, preferenceStoreProvider, utilsProvider);
  }

  /**
   * Calls get on every provider each time it runs and builds a new repository. Whether
   * repositories share collaborators therefore depends on how each provider is scoped, not on this
   * class.
   */
  public static AppraisalRepository newInstance(Provider<ServiceFactory> serviceFactoryProvider,
                                                Provider<PreferenceStore<Object>> preferenceStoreProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new AppraisalRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get(), utilsProvider.get());
  }

  @Override
  public AppraisalRepository get() {
    return newInstance(serviceFactoryProvider, preferenceStoreProvider, utilsProvider);
  }
}

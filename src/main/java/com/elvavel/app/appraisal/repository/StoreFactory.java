package com.elvavel.app.appraisal.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies AppraisalRepository. Every get() builds a new repository instead of returning a shared
 * one.
 */
public final class StoreFactory implements Factory<AppraisalRepository> {
  private final Provider<ServiceFactory> storeProvider;

  private final Provider<PreferenceStore<Object>> busProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  public StoreFactory(Provider<ServiceFactory> storeProvider,
                      Provider<PreferenceStore<Object>> busProvider, Provider<AppDisplayHelper> utilsProvider) {
    this.storeProvider = storeProvider;
    this.busProvider = busProvider;
    this.utilsProvider = utilsProvider;
  }

  public static StoreFactory create(Provider<ServiceFactory> storeProvider,
                                    Provider<PreferenceStore<Object>> busProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new StoreFactory(storeProvider, busProvider, utilsProvider);
  }

  /**
   * Arguments reach the AppraisalRepository constructor positionally: API service provider, then
   * preference store, then display helper. All three providers are resolved again on every call,
   * so nothing is cached here.
   */
  public static AppraisalRepository newInstance(Provider<ServiceFactory> storeProvider,
                                                Provider<PreferenceStore<Object>> busProvider, Provider<AppDisplayHelper> utilsProvider) {
    return new AppraisalRepository(storeProvider.get(), busProvider.get(), utilsProvider.get());
  }

  @Override
  public AppraisalRepository get() {
    return newInstance(storeProvider, busProvider, utilsProvider);
  }
}

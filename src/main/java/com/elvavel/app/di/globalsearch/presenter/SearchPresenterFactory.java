package com.elvavel.app.di.globalsearch.presenter;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

/**
 * None of the three suppliers is asked in the constructor. Each is asked once per repository
 * built, so every get() returns a new GlobalSearchRepository.
 */
public final class SearchPresenterFactory implements d_2<GlobalSearchRepository> {
  private final m.a.a<ServiceFactory> serviceFactoryProvider;

  private final m.a.a<PreferenceStore<Object>> customPreferenceProvider;

  private final m.a.a<AppDisplayHelper> helperProvider;

  public SearchPresenterFactory(m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider,
      m.a.a<AppDisplayHelper> helperProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public GlobalSearchRepository get() {
    return provideInstance(serviceFactoryProvider, customPreferenceProvider, helperProvider);
  }

  public static SearchPresenterFactory create(
      m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider,
      m.a.a<AppDisplayHelper> helperProvider) {
    return new SearchPresenterFactory(serviceFactoryProvider, customPreferenceProvider, helperProvider);
  }

  public static GlobalSearchRepository provideInstance(
      m.a.a<ServiceFactory> serviceFactoryProvider,
      m.a.a<PreferenceStore<Object>> customPreferenceProvider,
      m.a.a<AppDisplayHelper> helperProvider) {
    // Java evaluates arguments left to right, so the service factory is requested first, then the
    // preference store, then the display helper. The argument order must match the constructor.
    return new GlobalSearchRepository(serviceFactoryProvider.get(), customPreferenceProvider.get(), helperProvider.get());
  }
}

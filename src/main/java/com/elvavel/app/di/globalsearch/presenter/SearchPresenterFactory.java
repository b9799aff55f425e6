/*
 * Supplies GlobalSearchRepository instances, each built from three dependencies pulled from
 * separate providers: a ServiceFactory, a preference store and an AppDisplayHelper. Both get and
 * the static provideInstance build through the same path, and create wraps the three providers in
 * a new factory.
 */
package com.elvavel.app.di.globalsearch.presenter;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class SearchPresenterFactory implements Factory<GlobalSearchRepository> {
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider;

  private final javax.inject.Provider<AppDisplayHelper> helperProvider;

  public SearchPresenterFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> helperProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public GlobalSearchRepository get() {
    // Hands over the providers themselves, so all three dependencies are fetched only inside
    // provideInstance.
    return provideInstance(serviceFactoryProvider, customPreferenceProvider, helperProvider);
  }

  public static SearchPresenterFactory create(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> helperProvider) {
    return new SearchPresenterFactory(serviceFactoryProvider, customPreferenceProvider, helperProvider);
  }

  public static GlobalSearchRepository provideInstance(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> helperProvider) {
    // Java evaluates the three get calls left to right, so the service factory is obtained first.
    // The arguments follow the constructor's parameter order: service factory, then preference
    // store, then helper.
    return new GlobalSearchRepository(serviceFactoryProvider.get(), customPreferenceProvider.get(), helperProvider.get());
  }
}

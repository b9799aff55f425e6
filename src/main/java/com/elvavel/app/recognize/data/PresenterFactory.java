/*
 * Dagger Factory for RecognizeRepository that holds providers for a ServiceFactory, a
 * PreferenceStore<Object> and an AppDisplayHelper; create() only wraps them, and each get()
 * resolves all three and passes the results to a new repository.
 */
package com.elvavel.app.recognize.data;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<RecognizeRepository> {

  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider;

  private final javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider;

  public PresenterFactory(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
    this.appDisplayHelperProvider = appDisplayHelperProvider;
  }

  /**
   * Static entry point that only stores the three providers in a new factory; no dependency is
   * resolved until get() or newInstance runs.
   */
  public static PresenterFactory create(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    return new PresenterFactory(serviceFactoryProvider, customPreferenceProvider, appDisplayHelperProvider);
  }

  /**
   * Builds one repository straight from the given providers, so callers can skip making a factory
   * object.
   */
  public static RecognizeRepository newInstance(
      javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider,
      javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    // Arguments go in the constructor's order (service factory, preference store, display helper),
    // and all three providers are queried on every call, so each repository receives whatever each
    // provider returns at that moment.
    return new RecognizeRepository(
        serviceFactoryProvider.get(), customPreferenceProvider.get(), appDisplayHelperProvider.get());
  }

  @Override
  public RecognizeRepository get() {
    return newInstance(serviceFactoryProvider, customPreferenceProvider, appDisplayHelperProvider);
  }
}

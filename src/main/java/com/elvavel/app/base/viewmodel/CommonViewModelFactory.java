/*
 * Assembles a CommonViewModel in two steps: first it constructs the view model with a
 * ServiceRepository, then it sets a PreferenceStore on it through ViewModelInjector. Both
 * dependencies come from providers held by the factory and are resolved only inside newInstance.
 * get() delegates there, and create() is a static alias for the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.preference.PreferenceStore;

public final class CommonViewModelFactory implements dagger.internal.Factory<CommonViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public CommonViewModelFactory(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.provider = provider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public CommonViewModel get() {
    return newInstance(provider, preferenceStoreProvider);
  }

  public static CommonViewModelFactory create(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    return new CommonViewModelFactory(provider, preferenceStoreProvider);
  }

  public static CommonViewModel newInstance(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    CommonViewModel instance = new CommonViewModel(provider.get());
    // The preference store is set only after the constructor returns, so it has not yet been
    // assigned by this method while the CommonViewModel constructor runs. Code in that constructor
    // cannot rely on it.
    ViewModelInjector.injectEventSource(instance, preferenceStoreProvider.get());
    return instance;
  }
}

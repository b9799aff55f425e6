package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Builds the view model, then sets customPreference, so the two suppliers are queried in that
 * order.
 */
public final class CommonViewModelFactory implements dagger.internal.Factory<CommonViewModel> {
  private final javax.inject.Provider<ServiceRepository> provider;

  private final javax.inject.Provider<PreferenceStore<Object>> eventProvider;

  public CommonViewModelFactory(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> eventProvider) {
    this.provider = provider;
    this.eventProvider = eventProvider;
  }

  @Override
  public CommonViewModel get() {
    return newInstance(provider, eventProvider);
  }

  public static CommonViewModelFactory create(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> eventProvider) {
    return new CommonViewModelFactory(provider, eventProvider);
  }

  public static CommonViewModel newInstance(javax.inject.Provider<ServiceRepository> provider,
      javax.inject.Provider<PreferenceStore<Object>> eventProvider) {
    // The constructor runs before customPreference is assigned, so on this path the constructor
    // cannot see that field.
    CommonViewModel instance = new CommonViewModel(provider.get());
    ViewModelInjector.injectEventSource(instance, eventProvider.get());
    return instance;
  }
}

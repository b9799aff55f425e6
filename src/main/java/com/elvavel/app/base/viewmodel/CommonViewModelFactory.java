package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Builds the view model, then sets customPreference, so the two suppliers are queried in that
 * order.
 */
public final class CommonViewModelFactory implements i.a.d_2<CommonViewModel> {
  private final m.a.a<ServiceRepository> provider;

  private final m.a.a<PreferenceStore<Object>> eventProvider;

  public CommonViewModelFactory(m.a.a<ServiceRepository> provider,
      m.a.a<PreferenceStore<Object>> eventProvider) {
    this.provider = provider;
    this.eventProvider = eventProvider;
  }

  @Override
  public CommonViewModel get() {
    return newInstance(provider, eventProvider);
  }

  public static CommonViewModelFactory create(m.a.a<ServiceRepository> provider,
      m.a.a<PreferenceStore<Object>> eventProvider) {
    return new CommonViewModelFactory(provider, eventProvider);
  }

  public static CommonViewModel newInstance(m.a.a<ServiceRepository> provider,
      m.a.a<PreferenceStore<Object>> eventProvider) {
    // The constructor runs before customPreference is assigned, so on this path the constructor
    // cannot see that field.
    CommonViewModel instance = new CommonViewModel(provider.get());
    ViewModelInjector.injectEventSource(instance, eventProvider.get());
    return instance;
  }
}

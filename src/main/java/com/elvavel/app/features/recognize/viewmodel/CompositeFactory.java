package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.recognize.data.RecognizeRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Builds RecognizeCreateViewModel from three dependencies that stay unresolved until get is
 * called.
 */
public final class CompositeFactory implements i.a.d_2<RecognizeCreateViewModel> {
  private final m.a.a<ServiceRepository> settingsProvider;

  private final m.a.a<RecognizeRepository> sourceProvider;

  private final m.a.a<PreferenceStore<Object>> helperProvider;

  public CompositeFactory(m.a.a<ServiceRepository> settingsProvider,
      m.a.a<RecognizeRepository> sourceProvider,
      m.a.a<PreferenceStore<Object>> helperProvider) {
    this.settingsProvider = settingsProvider;
    this.sourceProvider = sourceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RecognizeCreateViewModel get() {
    return provideInstance(settingsProvider, sourceProvider, helperProvider);
  }

  public static RecognizeCreateViewModel provideInstance(
      m.a.a<ServiceRepository> settingsProvider, m.a.a<RecognizeRepository> sourceProvider,
      m.a.a<PreferenceStore<Object>> helperProvider) {
    // Arguments follow the constructor's order: ServiceRepository, RecognizeRepository, then
    // PreferenceStore. Java evaluates them left to right, so each call resolves all three afresh
    // in that order.
    return new RecognizeCreateViewModel(settingsProvider.get(), sourceProvider.get(), helperProvider.get());
  }

  /**
   * Keeps the three holders as given without resolving any.
   */
  public static CompositeFactory create(m.a.a<ServiceRepository> settingsProvider,
      m.a.a<RecognizeRepository> sourceProvider,
      m.a.a<PreferenceStore<Object>> helperProvider) {
    return new CompositeFactory(settingsProvider, sourceProvider, helperProvider);
  }
}

package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.recognize.data.RecognizeRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Builds RecognizeCreateViewModel from three dependencies that stay unresolved until get is
 * called.
 */
public final class CompositeFactory implements dagger.internal.Factory<RecognizeCreateViewModel> {
  private final javax.inject.Provider<ServiceRepository> settingsProvider;

  private final javax.inject.Provider<RecognizeRepository> sourceProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> helperProvider;

  public CompositeFactory(javax.inject.Provider<ServiceRepository> settingsProvider,
      javax.inject.Provider<RecognizeRepository> sourceProvider,
      javax.inject.Provider<PreferenceStore<Object>> helperProvider) {
    this.settingsProvider = settingsProvider;
    this.sourceProvider = sourceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RecognizeCreateViewModel get() {
    return provideInstance(settingsProvider, sourceProvider, helperProvider);
  }

  public static RecognizeCreateViewModel provideInstance(
      javax.inject.Provider<ServiceRepository> settingsProvider, javax.inject.Provider<RecognizeRepository> sourceProvider,
      javax.inject.Provider<PreferenceStore<Object>> helperProvider) {
    // Arguments follow the constructor's order: ServiceRepository, RecognizeRepository, then
    // PreferenceStore. Java evaluates them left to right, so each call resolves all three afresh
    // in that order.
    return new RecognizeCreateViewModel(settingsProvider.get(), sourceProvider.get(), helperProvider.get());
  }

  /**
   * Keeps the three holders as given without resolving any.
   */
  public static CompositeFactory create(javax.inject.Provider<ServiceRepository> settingsProvider,
      javax.inject.Provider<RecognizeRepository> sourceProvider,
      javax.inject.Provider<PreferenceStore<Object>> helperProvider) {
    return new CompositeFactory(settingsProvider, sourceProvider, helperProvider);
  }
}

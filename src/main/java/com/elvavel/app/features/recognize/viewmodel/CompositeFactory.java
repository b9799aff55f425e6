/*
 * Dagger factory for RecognizeCreateViewModel holding three providers: a ServiceRepository, a
 * RecognizeRepository and a PreferenceStore. Get hands all three to provideInstance, which
 * resolves them and calls the view model constructor, while the static create only builds a
 * factory and resolves nothing.
 */
package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.recognize.data.RecognizeRepository;
import com.elvavel.app.preference.PreferenceStore;

public final class CompositeFactory implements dagger.internal.Factory<RecognizeCreateViewModel> {
  private final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;

  private final javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider;

  /**
   * Providers are kept unresolved, so no dependency is fetched until get runs.
   */
  public CompositeFactory(javax.inject.Provider<ServiceRepository> serviceRepositoryProvider,
      javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.recognizeRepositoryProvider = recognizeRepositoryProvider;
    this.customPreferenceProvider = customPreferenceProvider;
  }

  @Override
  public RecognizeCreateViewModel get() {
    return provideInstance(serviceRepositoryProvider, recognizeRepositoryProvider, customPreferenceProvider);
  }

  public static RecognizeCreateViewModel provideInstance(
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider, javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    // Resolves the providers in argument order on every call, so each call yields a new view
    // model; the order service, recognize, preference matches the RecognizeCreateViewModel
    // constructor as called here, and sharing of each dependency depends on its provider's scope.
    return new RecognizeCreateViewModel(serviceRepositoryProvider.get(), recognizeRepositoryProvider.get(), customPreferenceProvider.get());
  }

  public static CompositeFactory create(javax.inject.Provider<ServiceRepository> serviceRepositoryProvider,
      javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    return new CompositeFactory(serviceRepositoryProvider, recognizeRepositoryProvider, customPreferenceProvider);
  }
}

/*
 * Dagger factory that builds a RecognizeListViewModel from a RecognizeRepository provider; get and
 * the static provideInstance share one path, while create only wraps a provider in a new factory
 * without resolving it.
 */
package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class RepositoryFactory implements dagger.internal.Factory<RecognizeListViewModel> {
  private final javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider;

  public RepositoryFactory(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    this.recognizeRepositoryProvider = recognizeRepositoryProvider;
  }

  @Override
  public RecognizeListViewModel get() {
    return provideInstance(recognizeRepositoryProvider);
  }

  /**
   * Calls the provider's get on every invocation, so each call yields a new view model; whether
   * the repository is shared depends on that provider's scope.
   */
  public static RecognizeListViewModel provideInstance(
      javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new RecognizeListViewModel(recognizeRepositoryProvider.get());
  }

  public static RepositoryFactory create(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new RepositoryFactory(recognizeRepositoryProvider);
  }
}

/*
 * Dagger factory that builds a RecognizeDetailViewModel from a RecognizeRepository provider; get
 * and the static provideInstance share one path, while create only wraps a provider in a new
 * factory without resolving it.
 */
package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ClientFactory implements dagger.internal.Factory<RecognizeDetailViewModel> {
  private final javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider;

  public ClientFactory(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    this.recognizeRepositoryProvider = recognizeRepositoryProvider;
  }

  @Override
  public RecognizeDetailViewModel get() {
    return provideInstance(recognizeRepositoryProvider);
  }

  /**
   * Calls the provider's get on every invocation, so each call yields a new view model; whether
   * the repository is shared depends on that provider's scope.
   */
  public static RecognizeDetailViewModel provideInstance(
      javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new RecognizeDetailViewModel(recognizeRepositoryProvider.get());
  }

  public static ClientFactory create(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new ClientFactory(recognizeRepositoryProvider);
  }
}

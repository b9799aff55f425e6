/*
 * Dagger factory that builds a CommentViewModel from a RecognizeRepository provider; get and the
 * static provideInstance share one path, while create only wraps a provider in a new factory
 * without resolving it.
 */
package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ServiceFactory implements dagger.internal.Factory<CommentViewModel> {
  private final javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider;

  public ServiceFactory(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    this.recognizeRepositoryProvider = recognizeRepositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    return provideInstance(recognizeRepositoryProvider);
  }

  /**
   * Calls the provider's get on every invocation, so each call yields a new view model; whether
   * the repository is shared depends on that provider's scope.
   */
  public static CommentViewModel provideInstance(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new CommentViewModel(recognizeRepositoryProvider.get());
  }

  public static ServiceFactory create(javax.inject.Provider<RecognizeRepository> recognizeRepositoryProvider) {
    return new ServiceFactory(recognizeRepositoryProvider);
  }
}

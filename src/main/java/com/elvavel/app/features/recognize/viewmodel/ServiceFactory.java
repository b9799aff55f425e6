package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ServiceFactory implements dagger.internal.Factory<CommentViewModel> {
  private final javax.inject.Provider<RecognizeRepository> sourceProvider;

  public ServiceFactory(javax.inject.Provider<RecognizeRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CommentViewModel get() {
    return provideInstance(sourceProvider);
  }

  /**
   * Resolves the repository only when a view model is built; each call creates a new
   * CommentViewModel.
   */
  public static CommentViewModel provideInstance(javax.inject.Provider<RecognizeRepository> sourceProvider) {
    return new CommentViewModel(sourceProvider.get());
  }

  /**
   * Only wraps the holder; nothing is resolved yet.
   */
  public static ServiceFactory create(javax.inject.Provider<RecognizeRepository> sourceProvider) {
    return new ServiceFactory(sourceProvider);
  }
}

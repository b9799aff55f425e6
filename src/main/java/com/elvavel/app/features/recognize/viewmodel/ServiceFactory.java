package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ServiceFactory implements i.a.d_2<CommentViewModel> {
  private final m.a.a<RecognizeRepository> sourceProvider;

  public ServiceFactory(m.a.a<RecognizeRepository> sourceProvider) {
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
  public static CommentViewModel provideInstance(m.a.a<RecognizeRepository> sourceProvider) {
    return new CommentViewModel(sourceProvider.get());
  }

  /**
   * Only wraps the holder; nothing is resolved yet.
   */
  public static ServiceFactory create(m.a.a<RecognizeRepository> sourceProvider) {
    return new ServiceFactory(sourceProvider);
  }
}

package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class RepositoryFactory implements i.a.d_2<RecognizeListViewModel> {
  private final m.a.a<RecognizeRepository> sourceProvider;

  public RepositoryFactory(m.a.a<RecognizeRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RecognizeListViewModel get() {
    return provideInstance(sourceProvider);
  }

  /**
   * Fetches the repository on every call, so no two RecognizeListViewModel instances are built
   * from one fetch.
   */
  public static RecognizeListViewModel provideInstance(
      m.a.a<RecognizeRepository> sourceProvider) {
    return new RecognizeListViewModel(sourceProvider.get());
  }

  /**
   * Wraps the holder without resolving it.
   */
  public static RepositoryFactory create(m.a.a<RecognizeRepository> sourceProvider) {
    return new RepositoryFactory(sourceProvider);
  }
}

package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ClientFactory implements i.a.d_2<RecognizeDetailViewModel> {
  private final m.a.a<RecognizeRepository> sourceProvider;

  public ClientFactory(m.a.a<RecognizeRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RecognizeDetailViewModel get() {
    return provideInstance(sourceProvider);
  }

  /**
   * Resolves the repository at call time, so each call builds a new RecognizeDetailViewModel.
   */
  public static RecognizeDetailViewModel provideInstance(
      m.a.a<RecognizeRepository> sourceProvider) {
    return new RecognizeDetailViewModel(sourceProvider.get());
  }

  /**
   * Only stores the holder; nothing is resolved until get runs.
   */
  public static ClientFactory create(m.a.a<RecognizeRepository> sourceProvider) {
    return new ClientFactory(sourceProvider);
  }
}

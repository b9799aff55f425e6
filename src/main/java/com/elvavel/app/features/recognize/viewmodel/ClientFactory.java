package com.elvavel.app.features.recognize.viewmodel;

import com.elvavel.app.recognize.data.RecognizeRepository;

public final class ClientFactory implements dagger.internal.Factory<RecognizeDetailViewModel> {
  private final javax.inject.Provider<RecognizeRepository> sourceProvider;

  public ClientFactory(javax.inject.Provider<RecognizeRepository> sourceProvider) {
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
      javax.inject.Provider<RecognizeRepository> sourceProvider) {
    return new RecognizeDetailViewModel(sourceProvider.get());
  }

  /**
   * Only stores the holder; nothing is resolved until get runs.
   */
  public static ClientFactory create(javax.inject.Provider<RecognizeRepository> sourceProvider) {
    return new ClientFactory(sourceProvider);
  }
}

/*
 * Builds RecognizeViewModel objects from three dependencies, each taken from a provider held by
 * the factory: a RecognizeRepository in provider, a HuddleRepository in repositoryProvider and an
 * AnnouncementRepository in serviceProvider. get() forwards the three providers to newInstance,
 * which resolves them only when a view model is built. create() mirrors the constructor for static
 * use.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.di.factories.AnnouncementRepository;
import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.recognize.data.RecognizeRepository;

public final class RecognizeViewModelFactory implements dagger.internal.Factory<RecognizeViewModel> {
  private final javax.inject.Provider<RecognizeRepository> provider;

  private final javax.inject.Provider<HuddleRepository> repositoryProvider;

  private final javax.inject.Provider<AnnouncementRepository> serviceProvider;

  public RecognizeViewModelFactory(javax.inject.Provider<RecognizeRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider,
      javax.inject.Provider<AnnouncementRepository> serviceProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RecognizeViewModel get() {
    return newInstance(provider, repositoryProvider, serviceProvider);
  }

  public static RecognizeViewModelFactory create(javax.inject.Provider<RecognizeRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider,
      javax.inject.Provider<AnnouncementRepository> serviceProvider) {
    return new RecognizeViewModelFactory(provider, repositoryProvider, serviceProvider);
  }

  public static RecognizeViewModel newInstance(javax.inject.Provider<RecognizeRepository> provider,
      javax.inject.Provider<HuddleRepository> repositoryProvider,
      javax.inject.Provider<AnnouncementRepository> serviceProvider) {
    // The three get() calls run left to right, so the RecognizeRepository is fetched first, the
    // HuddleRepository second and the AnnouncementRepository last. If the provider behind any of
    // them throws, the later ones are never resolved and no view model is built.
    return new RecognizeViewModel(provider.get(), repositoryProvider.get(), serviceProvider.get());
  }
}

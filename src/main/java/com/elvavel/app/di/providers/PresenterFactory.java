package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces AnnouncementPostViewModel instances for the injection framework, each constructed with
 * the AnnouncementRepository obtained from the held provider.
 */
public final class PresenterFactory implements Factory<AnnouncementPostViewModel> {
  private final Provider<AnnouncementRepository> repositoryProvider;

  public PresenterFactory(Provider<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementPostViewModel get() {
    // Passes the provider unresolved; newInstance reads it once per call and builds a new
    // AnnouncementPostViewModel from the result.
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static PresenterFactory create(Provider<AnnouncementRepository> repositoryProvider) {
    return new PresenterFactory(repositoryProvider);
  }

  public static AnnouncementPostViewModel newInstance(
      Provider<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementPostViewModel(repositoryProvider.get());
  }
}

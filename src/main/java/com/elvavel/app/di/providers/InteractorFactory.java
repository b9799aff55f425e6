package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces AnnouncementDetailViewModel instances for the injection framework, each constructed
 * with the AnnouncementRepository obtained from the held provider.
 */
public final class InteractorFactory implements Factory<AnnouncementDetailViewModel> {
  private final Provider<AnnouncementRepository> repositoryProvider;

  public InteractorFactory(Provider<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementDetailViewModel get() {
    // Passes the provider unresolved; newInstance calls get on it, so each view model is built
    // from one provider read.
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static InteractorFactory create(Provider<AnnouncementRepository> repositoryProvider) {
    return new InteractorFactory(repositoryProvider);
  }

  public static AnnouncementDetailViewModel newInstance(
      Provider<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementDetailViewModel(repositoryProvider.get());
  }
}

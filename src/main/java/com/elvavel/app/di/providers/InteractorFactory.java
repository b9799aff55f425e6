package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() constructs a new AnnouncementDetailViewModel. No result is retained between calls.
 */
public final class InteractorFactory implements Provider<AnnouncementDetailViewModel> {
  private final Supplier<AnnouncementRepository> repositoryProvider;

  public InteractorFactory(Supplier<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementDetailViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static InteractorFactory create(Supplier<AnnouncementRepository> repositoryProvider) {
    return new InteractorFactory(repositoryProvider);
  }

  /**
   * The supplier is called on each construction. Each view model receives the repository returned
   * by that call.
   */
  public static AnnouncementDetailViewModel newInstance(
      Supplier<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementDetailViewModel(repositoryProvider.get());
  }
}

package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() yields a new AnnouncementPostViewModel. This class holds only the supplier, never a
 * built model.
 */
public final class PresenterFactory implements Provider<AnnouncementPostViewModel> {
  private final Supplier<AnnouncementRepository> repositoryProvider;

  public PresenterFactory(Supplier<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementPostViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static PresenterFactory create(Supplier<AnnouncementRepository> repositoryProvider) {
    return new PresenterFactory(repositoryProvider);
  }

  /**
   * The repository is fetched at creation time. Whether it is shared depends on what the supplier
   * returns.
   */
  public static AnnouncementPostViewModel newInstance(
      Supplier<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementPostViewModel(repositoryProvider.get());
  }
}

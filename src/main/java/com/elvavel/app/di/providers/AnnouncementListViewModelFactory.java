package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() returns a new AnnouncementListViewModel. Nothing here caches it, so callers that
 * need one shared model must hold it themselves.
 */
public final class AnnouncementListViewModelFactory implements Provider<AnnouncementListViewModel> {
  private final Supplier<AnnouncementRepository> repositoryProvider;

  public AnnouncementListViewModelFactory(Supplier<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementListViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static AnnouncementListViewModelFactory create(Supplier<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementListViewModelFactory(repositoryProvider);
  }

  /**
   * The supplier is called at construction, once per view model, to get that model's repository.
   */
  public static AnnouncementListViewModel newInstance(
      Supplier<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementListViewModel(repositoryProvider.get());
  }
}

/*
 * Produces AnnouncementListViewModel instances for the injection framework, each built from the
 * AnnouncementRepository the held provider returns.
 */
package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnnouncementListViewModelFactory implements Factory<AnnouncementListViewModel> {
  private final Provider<AnnouncementRepository> repositoryProvider;

  public AnnouncementListViewModelFactory(Provider<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementListViewModel get() {
    // Hands over the provider rather than a resolved repository, so the repository is requested
    // only when a view model is actually built.
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point that gives the same factory as calling the constructor.
   */
  public static AnnouncementListViewModelFactory create(Provider<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementListViewModelFactory(repositoryProvider);
  }

  public static AnnouncementListViewModel newInstance(
      Provider<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementListViewModel(repositoryProvider.get());
  }
}

package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces AnnouncementCommentViewModel instances for the injection framework, each constructed
 * with the AnnouncementRepository obtained from the held provider.
 */
public final class ViewModelFactory implements Factory<AnnouncementCommentViewModel> {
  private final Provider<AnnouncementRepository> repositoryProvider;

  public ViewModelFactory(Provider<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementCommentViewModel get() {
    // Passes the provider unresolved; newInstance reads it once per call and builds a new
    // AnnouncementCommentViewModel from that repository.
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static ViewModelFactory create(Provider<AnnouncementRepository> repositoryProvider) {
    return new ViewModelFactory(repositoryProvider);
  }

  public static AnnouncementCommentViewModel newInstance(
      Provider<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementCommentViewModel(repositoryProvider.get());
  }
}

package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() yields a new AnnouncementCommentViewModel. No instance is cached in this class.
 */
public final class ViewModelFactory implements Provider<AnnouncementCommentViewModel> {
  private final Supplier<AnnouncementRepository> repositoryProvider;

  public ViewModelFactory(Supplier<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementCommentViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static ViewModelFactory create(Supplier<AnnouncementRepository> repositoryProvider) {
    return new ViewModelFactory(repositoryProvider);
  }

  /**
   * The repository supplier is called once per view model. Each view model gets whatever the
   * supplier returns at that moment.
   */
  public static AnnouncementCommentViewModel newInstance(
      Supplier<AnnouncementRepository> repositoryProvider) {
    return new AnnouncementCommentViewModel(repositoryProvider.get());
  }
}

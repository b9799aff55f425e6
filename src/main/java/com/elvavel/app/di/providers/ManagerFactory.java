package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() constructs a new EmojiViewModel. The factory keeps only the repository supplier.
 */
public final class ManagerFactory implements Provider<EmojiViewModel> {
  private final Supplier<AnnouncementRepository> repositoryProvider;

  public ManagerFactory(Supplier<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmojiViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static ManagerFactory create(Supplier<AnnouncementRepository> repositoryProvider) {
    return new ManagerFactory(repositoryProvider);
  }

  /**
   * The repository is obtained when the view model is built, not when the factory is created.
   */
  public static EmojiViewModel newInstance(Supplier<AnnouncementRepository> repositoryProvider) {
    return new EmojiViewModel(repositoryProvider.get());
  }
}

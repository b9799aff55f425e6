package com.elvavel.app.di.providers;

import com.elvavel.app.di.factories.AnnouncementRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces EmojiViewModel instances for the injection framework, each constructed with the
 * AnnouncementRepository obtained from the held provider.
 */
public final class ManagerFactory implements Factory<EmojiViewModel> {
  private final Provider<AnnouncementRepository> repositoryProvider;

  public ManagerFactory(Provider<AnnouncementRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmojiViewModel get() {
    // Passes the provider unresolved; newInstance reads it once per call and wraps the result in a
    // new EmojiViewModel.
    return newInstance(repositoryProvider);
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static ManagerFactory create(Provider<AnnouncementRepository> repositoryProvider) {
    return new ManagerFactory(repositoryProvider);
  }

  public static EmojiViewModel newInstance(Provider<AnnouncementRepository> repositoryProvider) {
    return new EmojiViewModel(repositoryProvider.get());
  }
}

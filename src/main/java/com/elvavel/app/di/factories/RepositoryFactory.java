package com.elvavel.app.di.factories;

import com.elvavel.app.network.provider.ServiceFactory;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() builds a new AnnouncementRepository. Nothing in this class caches the result.
 */
public final class RepositoryFactory implements Provider<AnnouncementRepository> {
  private final Supplier<ServiceFactory> provider;

  public RepositoryFactory(Supplier<ServiceFactory> provider) {
    this.provider = provider;
  }

  @Override
  public AnnouncementRepository get() {
    return newInstance(provider);
  }

  public static RepositoryFactory create(Supplier<ServiceFactory> provider) {
    return new RepositoryFactory(provider);
  }

  /**
   * The ServiceFactory is pulled from the supplier at call time, not at construction.
   */
  public static AnnouncementRepository newInstance(Supplier<ServiceFactory> provider) {
    return new AnnouncementRepository(provider.get());
  }
}

/*
 * Produces AnnouncementRepository instances for the injection framework, each constructed with the
 * ServiceFactory returned by the held provider.
 */
package com.elvavel.app.di.factories;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<AnnouncementRepository> {
  private final Provider<ServiceFactory> provider;

  public RepositoryFactory(Provider<ServiceFactory> provider) {
    this.provider = provider;
  }

  @Override
  public AnnouncementRepository get() {
    return newInstance(provider);
  }

  public static RepositoryFactory create(Provider<ServiceFactory> provider) {
    return new RepositoryFactory(provider);
  }

  /**
   * Resolves the provider at call time, so every get call reads it once and builds a new
   * repository from that value.
   */
  public static AnnouncementRepository newInstance(Provider<ServiceFactory> provider) {
    return new AnnouncementRepository(provider.get());
  }
}

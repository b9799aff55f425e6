package com.elvavel.app.features.teamHum.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() creates a fresh TeamHumRepository; the ServiceFactory is taken from its provider on
 * every call, not when this factory is created.
 */
public final class InteractorFactory implements Factory<TeamHumRepository> {
  private final Provider<ServiceFactory> sessionManagerProvider;

  public InteractorFactory(Provider<ServiceFactory> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TeamHumRepository get() {
    return newInstance(sessionManagerProvider);
  }

  public static InteractorFactory create(Provider<ServiceFactory> sessionManagerProvider) {
    return new InteractorFactory(sessionManagerProvider);
  }

  public static TeamHumRepository newInstance(Provider<ServiceFactory> sessionManagerProvider) {
    return new TeamHumRepository(sessionManagerProvider.get());
  }
}

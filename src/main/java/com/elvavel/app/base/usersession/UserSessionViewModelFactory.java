package com.elvavel.app.base.usersession;

import com.elvavel.app.base.repository.ServiceRepository;
import dagger.internal.Factory;

/**
 * Creates a UserSessionViewModel around the ServiceRepository from sessionProvider.
 */
public final class UserSessionViewModelFactory implements Factory<UserSessionViewModel> {
  private final javax.inject.Provider<ServiceRepository> sessionProvider;

  public UserSessionViewModelFactory(javax.inject.Provider<ServiceRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static UserSessionViewModelFactory create(javax.inject.Provider<ServiceRepository> sessionProvider) {
    return new UserSessionViewModelFactory(sessionProvider);
  }

  /**
   * A new view model and a fresh sessionProvider.get() call on every invocation.
   */
  public static UserSessionViewModel provide(javax.inject.Provider<ServiceRepository> sessionProvider) {
    return new UserSessionViewModel(sessionProvider.get());
  }

  @Override
  public UserSessionViewModel get() {
    return provide(sessionProvider);
  }
}

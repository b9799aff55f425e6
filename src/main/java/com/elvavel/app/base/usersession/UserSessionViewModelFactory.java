package com.elvavel.app.base.usersession;

import com.elvavel.app.base.repository.ServiceRepository;
import i.a.d_2;

/**
 * Creates a UserSessionViewModel around the ServiceRepository from sessionProvider.
 */
public final class UserSessionViewModelFactory implements d_2<UserSessionViewModel> {
  private final m.a.a<ServiceRepository> sessionProvider;

  public UserSessionViewModelFactory(m.a.a<ServiceRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static UserSessionViewModelFactory create(m.a.a<ServiceRepository> sessionProvider) {
    return new UserSessionViewModelFactory(sessionProvider);
  }

  /**
   * A new view model and a fresh sessionProvider.get() call on every invocation.
   */
  public static UserSessionViewModel provide(m.a.a<ServiceRepository> sessionProvider) {
    return new UserSessionViewModel(sessionProvider.get());
  }

  @Override
  public UserSessionViewModel get() {
    return provide(sessionProvider);
  }
}

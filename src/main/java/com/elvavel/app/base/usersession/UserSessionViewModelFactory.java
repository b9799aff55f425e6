/*
 * Creates UserSessionViewModel instances for injection. The instance get() forwards to the static
 * provide, which fetches a ServiceRepository from the stored provider and wraps it in a new view
 * model; the stored provider is never called before that.
 */
package com.elvavel.app.base.usersession;

import com.elvavel.app.base.repository.ServiceRepository;
import dagger.internal.Factory;

/**
 * Creates a UserSessionViewModel around the ServiceRepository from serviceRepositoryProvider.
 */
public final class UserSessionViewModelFactory implements Factory<UserSessionViewModel> {
  private final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;

  public UserSessionViewModelFactory(javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  public static UserSessionViewModelFactory create(javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    return new UserSessionViewModelFactory(serviceRepositoryProvider);
  }

  /**
   * A new view model and a fresh serviceRepositoryProvider.get() call on every invocation.
   */
  public static UserSessionViewModel provide(javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    return new UserSessionViewModel(serviceRepositoryProvider.get());
  }

  /**
   * Two get() calls give two separate view models, each holding whatever repository the provider
   * returned for it.
   */
  @Override
  public UserSessionViewModel get() {
    return provide(serviceRepositoryProvider);
  }
}

/*
 * Builds a ShiftRepository for dagger from a held Provider<ServiceFactory>. get() passes that
 * provider to newInstance, which asks it for one ServiceFactory and hands it to the repository
 * constructor.
 */
package com.elvavel.app.features.shifts.repository;

import com.elvavel.app.data.provider.ServiceFactory;

public final class ShiftsServiceFactory implements dagger.internal.Factory<ShiftRepository> {
  private final javax.inject.Provider<ServiceFactory> networkServiceProvider;

  public ShiftsServiceFactory(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static ShiftsServiceFactory create(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    return new ShiftsServiceFactory(networkServiceProvider);
  }

  /**
   * Calls networkServiceProvider.get() once per call, so each repository receives whatever that
   * provider returns at that moment.
   */
  public static ShiftRepository newInstance(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    return new ShiftRepository(networkServiceProvider.get());
  }

  @Override
  public ShiftRepository get() {
    return newInstance(networkServiceProvider);
  }
}

/*
 * Builds ShiftsViewModel instances for dagger. The factory's only state is a
 * Provider<ShiftRepository>, which newInstance resolves once per call and passes into the view
 * model's constructor.
 */
package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new ShiftsViewModel from one fresh shiftRepositoryProvider.get() call; no instance is
 * reused.
 */
public final class ShiftsRepositoryFactory implements dagger.internal.Factory<ShiftsViewModel> {
  /**
   * Stored as given; get() on this provider runs only inside newInstance, never during
   * construction.
   */
  private final javax.inject.Provider<ShiftRepository> shiftRepositoryProvider;

  public ShiftsRepositoryFactory(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    this.shiftRepositoryProvider = shiftRepositoryProvider;
  }

  public static ShiftsRepositoryFactory create(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new ShiftsRepositoryFactory(shiftRepositoryProvider);
  }

  /**
   * Static helper shared by get() and by direct callers, so both produce view models the same way
   * from a provider.
   */
  public static ShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new ShiftsViewModel(shiftRepositoryProvider.get());
  }

  @Override
  public ShiftsViewModel get() {
    return newInstance(shiftRepositoryProvider);
  }
}

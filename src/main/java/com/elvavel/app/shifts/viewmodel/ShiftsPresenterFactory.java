/*
 * Builds TeamShiftsViewModel instances for dagger. It keeps a Provider<ShiftRepository>, and each
 * request goes through newInstance, which hands one repository from that provider to the view
 * model's constructor.
 */
package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new TeamShiftsViewModel from one fresh shiftRepositoryProvider.get() call; no instance is
 * reused.
 */
public final class ShiftsPresenterFactory implements dagger.internal.Factory<TeamShiftsViewModel> {
  /**
   * Sole dependency; the constructor stores it without calling get(), so no repository is
   * requested until a view model is built.
   */
  private final javax.inject.Provider<ShiftRepository> shiftRepositoryProvider;

  public ShiftsPresenterFactory(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    this.shiftRepositoryProvider = shiftRepositoryProvider;
  }

  public static ShiftsPresenterFactory create(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new ShiftsPresenterFactory(shiftRepositoryProvider);
  }

  /**
   * Static, so a view model can be built from any provider; get() routes through here with the
   * stored one.
   */
  public static TeamShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new TeamShiftsViewModel(shiftRepositoryProvider.get());
  }

  @Override
  public TeamShiftsViewModel get() {
    return newInstance(shiftRepositoryProvider);
  }
}

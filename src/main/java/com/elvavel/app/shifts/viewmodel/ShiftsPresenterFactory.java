package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new TeamShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsPresenterFactory implements dagger.internal.Factory<TeamShiftsViewModel> {
  private final javax.inject.Provider<ShiftRepository> shiftStore;

  public ShiftsPresenterFactory(javax.inject.Provider<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsPresenterFactory create(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new ShiftsPresenterFactory(shiftStore);
  }

  public static TeamShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new TeamShiftsViewModel(shiftStore.get());
  }

  @Override
  public TeamShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new UserShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsAdapterFactory implements dagger.internal.Factory<UserShiftsViewModel> {
  private final javax.inject.Provider<ShiftRepository> shiftStore;

  public ShiftsAdapterFactory(javax.inject.Provider<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsAdapterFactory create(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new ShiftsAdapterFactory(shiftStore);
  }

  public static UserShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new UserShiftsViewModel(shiftStore.get());
  }

  @Override
  public UserShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new ShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsRepositoryFactory implements dagger.internal.Factory<ShiftsViewModel> {
  private final javax.inject.Provider<ShiftRepository> shiftStore;

  public ShiftsRepositoryFactory(javax.inject.Provider<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsRepositoryFactory create(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new ShiftsRepositoryFactory(shiftStore);
  }

  public static ShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftStore) {
    return new ShiftsViewModel(shiftStore.get());
  }

  @Override
  public ShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new ShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsRepositoryFactory implements i.a.d_2<ShiftsViewModel> {
  private final m.a.a<ShiftRepository> shiftStore;

  public ShiftsRepositoryFactory(m.a.a<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsRepositoryFactory create(m.a.a<ShiftRepository> shiftStore) {
    return new ShiftsRepositoryFactory(shiftStore);
  }

  public static ShiftsViewModel newInstance(m.a.a<ShiftRepository> shiftStore) {
    return new ShiftsViewModel(shiftStore.get());
  }

  @Override
  public ShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

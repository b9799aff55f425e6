package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new UserShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsAdapterFactory implements i.a.d_2<UserShiftsViewModel> {
  private final m.a.a<ShiftRepository> shiftStore;

  public ShiftsAdapterFactory(m.a.a<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsAdapterFactory create(m.a.a<ShiftRepository> shiftStore) {
    return new ShiftsAdapterFactory(shiftStore);
  }

  public static UserShiftsViewModel newInstance(m.a.a<ShiftRepository> shiftStore) {
    return new UserShiftsViewModel(shiftStore.get());
  }

  @Override
  public UserShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

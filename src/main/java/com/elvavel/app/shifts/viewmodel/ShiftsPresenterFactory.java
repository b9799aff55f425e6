package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new TeamShiftsViewModel from one fresh shiftStore.get() call; no instance is
 * reused.
 */
public final class ShiftsPresenterFactory implements i.a.d_2<TeamShiftsViewModel> {
  private final m.a.a<ShiftRepository> shiftStore;

  public ShiftsPresenterFactory(m.a.a<ShiftRepository> shiftStore) {
    this.shiftStore = shiftStore;
  }

  public static ShiftsPresenterFactory create(m.a.a<ShiftRepository> shiftStore) {
    return new ShiftsPresenterFactory(shiftStore);
  }

  public static TeamShiftsViewModel newInstance(m.a.a<ShiftRepository> shiftStore) {
    return new TeamShiftsViewModel(shiftStore.get());
  }

  @Override
  public TeamShiftsViewModel get() {
    return newInstance(shiftStore);
  }
}

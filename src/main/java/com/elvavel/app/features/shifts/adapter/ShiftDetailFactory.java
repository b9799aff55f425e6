/*
 * Supplies a new TeamShiftsAdapter on each get() call, built by the static create() through its
 * no-argument constructor.
 */
package com.elvavel.app.features.shifts.adapter;

public final class ShiftDetailFactory implements dagger.internal.Factory<TeamShiftsAdapter> {

  @Override
  public TeamShiftsAdapter get() {
    return create();
  }

  public static TeamShiftsAdapter create() {
    return new TeamShiftsAdapter();
  }
}

/*
 * Supplies a new MyShiftsAdapter on every get() call through its no-argument constructor.
 */
package com.elvavel.app.features.shifts.adapter;

public final class ShiftListFactory implements dagger.internal.Factory<MyShiftsAdapter> {
  @Override
  public MyShiftsAdapter get() {
    return create();
  }

  public static MyShiftsAdapter create() {
    return new MyShiftsAdapter();
  }
}

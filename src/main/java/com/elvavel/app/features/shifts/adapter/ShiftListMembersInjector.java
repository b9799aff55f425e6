/*
 * Assigns the given helper to a MyShiftsAdapter's helper field, overwriting any earlier value.
 */
package com.elvavel.app.features.shifts.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ShiftListMembersInjector {
  public static void injectCallback(MyShiftsAdapter instance, AppDisplayHelper callback) {
    instance.helper = callback;
  }
}

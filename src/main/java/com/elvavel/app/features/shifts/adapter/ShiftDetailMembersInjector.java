/*
 * Sets the helper field of a TeamShiftsAdapter, replacing whatever value that field held before.
 */
package com.elvavel.app.features.shifts.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ShiftDetailMembersInjector {
  public static void injectCallback(TeamShiftsAdapter instance, AppDisplayHelper callback) {
    instance.helper = callback;
  }
}

/*
 * Gives a ShiftsHomeActivity three collaborators, one per static method, each by a direct field
 * assignment with no checks. Calls may come in any order, and a null argument clears the field.
 */
package com.elvavel.app.features.shifts.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.features.shifts.adapter.ShiftsPagerAdapter;

public final class ShiftsHomeActivityMembersInjector {
  /**
   * The AccessRightsChecker goes into accessRightHelper, despite the parameter name.
   */
  public static void injectShiftsAdapter(ShiftsHomeActivity instance,
      AccessRightsChecker shiftsAdapter) {
    instance.accessRightHelper = shiftsAdapter;
  }

  public static void injectShiftsRepository(ShiftsHomeActivity instance,
      ShiftsPagerAdapter shiftsRepository) {
    instance.mFragmentPagerAdapter = shiftsRepository;
  }

  public static void injectViewModelFactory(ShiftsHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

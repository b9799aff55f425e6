/*
 * Sets the adapter and viewModelFactory fields of a TeamShiftListFragment, each in its own static
 * method with no null check.
 */
package com.elvavel.app.features.shifts.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.shifts.adapter.TeamShiftsAdapter;

public final class TeamShiftListFragmentMembersInjector {
  /**
   * The argument stored here is a TeamShiftsAdapter.
   */
  public static void injectShiftsViewModel(TeamShiftListFragment instance,
      TeamShiftsAdapter shiftsViewModel) {
    instance.adapter = shiftsViewModel;
  }

  public static void injectViewModelFactory(TeamShiftListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Sets two fields of a MyShiftsListFragment, adapter and viewModelFactory, each by a single
 * unchecked assignment that a later call overwrites.
 */
package com.elvavel.app.features.shifts.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.shifts.adapter.MyShiftsAdapter;

public final class MyShiftsListFragmentMembersInjector {
  /**
   * Despite its name, the argument is a MyShiftsAdapter.
   */
  public static void injectShiftsViewModel(MyShiftsListFragment instance,
      MyShiftsAdapter shiftsViewModel) {
    instance.adapter = shiftsViewModel;
  }

  public static void injectViewModelFactory(MyShiftsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Writes a day-selection adapter and a ViewModelProvider.Factory into the fields of a
 * LeaveDaySelectionFragment, with no checks and no state kept here.
 */
package com.elvavel.app.features.leave.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.LeaveDaySelectionAdapter;

public final class LeaveDaySelectionFragmentInjector {
  public static void injectSelectionAdapter(LeaveDaySelectionFragment instance,
      LeaveDaySelectionAdapter selectionAdapter) {
    // The parameter is named selectionAdapter, but the value lands in the field
    // selectionFragmentAdapter.
    instance.selectionFragmentAdapter = selectionAdapter;
  }

  public static void injectViewModelFactory(LeaveDaySelectionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

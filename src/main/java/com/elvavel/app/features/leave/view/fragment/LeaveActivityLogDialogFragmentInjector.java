/*
 * Writes an activity log adapter and a ViewModelProvider.Factory into the matching fields of a
 * LeaveActivityLogDialogFragment. The two static setters are independent, keep no state of their
 * own and store null unchecked.
 */
package com.elvavel.app.features.leave.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.LeaveActivityLogAdapter;

public final class LeaveActivityLogDialogFragmentInjector {
  public static void injectActivityLogAdapter(LeaveActivityLogDialogFragment instance,
      LeaveActivityLogAdapter activityLogAdapter) {
    instance.activityLogAdapter = activityLogAdapter;
  }

  public static void injectViewModelFactory(LeaveActivityLogDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

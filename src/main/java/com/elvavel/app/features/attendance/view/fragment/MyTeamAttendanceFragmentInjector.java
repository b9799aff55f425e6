/*
 * Fills three fields of a MyTeamAttendanceFragment from outside it: the team adapter, a ready view
 * model and the view model factory. Each method writes a separate field, so the order of calls
 * does not matter.
 */
package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.attendance.adapter.TeamAttendanceAdapter;
import com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel;

public final class MyTeamAttendanceFragmentInjector {
  /**
   * Stores the adapter in mMyTeamAttendanceAdapter. The Record in the method name does not describe
   * the value.
   */
  public static void injectRecord(MyTeamAttendanceFragment instance,
      TeamAttendanceAdapter myTeamAttendanceAdapter) {
    instance.mMyTeamAttendanceAdapter = myTeamAttendanceAdapter;
  }

  /**
   * Despite the member-list name, this stores a whole TeamAttendanceViewModel in
   * mTeamAttendanceViewModel, next to the factory set below.
   */
  public static void injectMemberList(MyTeamAttendanceFragment instance,
      TeamAttendanceViewModel teamAttendanceViewModel) {
    instance.mTeamAttendanceViewModel = teamAttendanceViewModel;
  }

  /**
   * The factory goes into viewModelFactory, separate from the view model set above.
   */
  public static void injectViewModelFactory(MyTeamAttendanceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

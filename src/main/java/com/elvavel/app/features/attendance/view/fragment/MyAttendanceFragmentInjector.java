/*
 * Fills three fields of a MyAttendanceFragment from outside it: two child fragments and the view
 * model factory. Each method writes one field, so the call order does not matter.
 */
package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class MyAttendanceFragmentInjector {
  /**
   * The LeaveCalendarFragment passed in is stored as is in mLeaveCalendar; a null argument leaves
   * that field null.
   */
  public static void injectLeaveCalendarFragment(MyAttendanceFragment instance,
      LeaveCalendarFragment leaveCalendarFragment) {
    instance.mLeaveCalendar = leaveCalendarFragment;
  }

  public static void injectViewModelFactory(MyAttendanceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The target field is mLeaveCountFragment, whatever the method and parameter are called.
   */
  public static void injectMyLeaveCountFragment(MyAttendanceFragment instance,
      MyLeaveCountFragment myLeaveCountFragment) {
    instance.mLeaveCountFragment = myLeaveCountFragment;
  }
}

package com.elvavel.app.features.attendance.view.fragment;

import androidx.lifecycle.d0;

public final class MyAttendanceFragmentInjector {
  /**
   * The child fragment is passed in rather than created here, so the caller decides which
   * LeaveCalendarFragment instance this fragment holds.
   */
  public static void injectLeaveCalendarFragment(MyAttendanceFragment instance,
      LeaveCalendarFragment leaveCalendarFragment) {
    instance.leaveCalendarFragment = leaveCalendarFragment;
  }

  public static void injectViewModelFactory(MyAttendanceFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The target field is leaveCountFragment, whatever the method and parameter are called.
   */
  public static void injectMyLeaveCountFragment(MyAttendanceFragment instance,
      MyLeaveCountFragment myLeaveCountFragment) {
    instance.leaveCountFragment = myLeaveCountFragment;
  }
}

package com.elvavel.app.features.attendance.view.fragment;

import i.a.d_2;

public final class MyAttendanceFragmentFactory implements d_2<MyAttendanceFragment> {
  @Override
  public MyAttendanceFragment get() {
    return newInstance();
  }

  /**
   * Nothing is injected here. leaveCalendarFragment, leaveCountFragment and viewModelFactory stay
   * null until MyAttendanceFragmentInjector runs.
   */
  public static MyAttendanceFragment newInstance() {
    return new MyAttendanceFragment();
  }
}

package com.elvavel.app.features.attendance.view.fragment;

import i.a.d_2;

public final class MyTeamAttendanceFragmentFactory implements d_2<MyTeamAttendanceFragment> {
  @Override
  public MyTeamAttendanceFragment get() {
    return newInstance();
  }

  /**
   * Returns a fresh fragment per call with no fields injected, so MyTeamAttendanceFragmentInjector
   * must run before use.
   */
  public static MyTeamAttendanceFragment newInstance() {
    return new MyTeamAttendanceFragment();
  }
}

/*
 * Supplies MyTeamAttendanceFragment objects through Dagger's Factory interface, with no
 * dependencies passed in.
 */
package com.elvavel.app.features.attendance.view.fragment;

import dagger.internal.Factory;

public final class MyTeamAttendanceFragmentFactory implements Factory<MyTeamAttendanceFragment> {
  @Override
  public MyTeamAttendanceFragment get() {
    // Every call returns a fresh fragment.
    return newInstance();
  }

  public static MyTeamAttendanceFragment newInstance() {
    return new MyTeamAttendanceFragment();
  }
}

/*
 * Supplies MyAttendanceFragment objects through Dagger's Factory interface, with no constructor
 * arguments.
 */
package com.elvavel.app.features.attendance.view.fragment;

import dagger.internal.Factory;

public final class MyAttendanceFragmentFactory implements Factory<MyAttendanceFragment> {
  @Override
  public MyAttendanceFragment get() {
    // Each call yields a new fragment, so no two callers share one.
    return newInstance();
  }

  public static MyAttendanceFragment newInstance() {
    return new MyAttendanceFragment();
  }
}

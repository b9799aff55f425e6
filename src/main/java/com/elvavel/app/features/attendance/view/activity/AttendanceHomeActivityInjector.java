package com.elvavel.app.features.attendance.view.activity;

import com.elvavel.app.attendance.adapter.AttendancePagerAdapter;

/**
 * Assigns the field directly from outside the class, so mAttendanceFragmentPagerAdapter must not be
 * private.
 */
public final class AttendanceHomeActivityInjector {
  public static void injectFactory(AttendanceHomeActivity instance,
      AttendancePagerAdapter pagerAdapter) {
    instance.mAttendanceFragmentPagerAdapter = pagerAdapter;
  }
}

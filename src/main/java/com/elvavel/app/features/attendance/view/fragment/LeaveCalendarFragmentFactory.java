/*
 * Supplies LeaveCalendarFragment objects through Dagger's Factory interface, with no dependencies
 * to inject.
 */
package com.elvavel.app.features.attendance.view.fragment;

import dagger.internal.Factory;

public final class LeaveCalendarFragmentFactory implements Factory<LeaveCalendarFragment> {
  @Override
  public LeaveCalendarFragment get() {
    // Each call builds a new fragment and caches nothing.
    return newInstance();
  }

  public static LeaveCalendarFragment newInstance() {
    return new LeaveCalendarFragment();
  }
}

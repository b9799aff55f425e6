package com.elvavel.app.features.attendance.view.fragment;

import i.a.d_2;

public final class LeaveCalendarFragmentFactory implements d_2<LeaveCalendarFragment> {
  @Override
  public LeaveCalendarFragment get() {
    return newInstance();
  }

  /**
   * Returns a new fragment on every call, and none of its injected fields are set yet.
   */
  public static LeaveCalendarFragment newInstance() {
    return new LeaveCalendarFragment();
  }
}

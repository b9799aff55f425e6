package com.elvavel.app.features.attendance.view.fragment;

import i.a.d_2;

public final class MyLeaveCountFragmentFactory implements d_2<MyLeaveCountFragment> {
  @Override
  public MyLeaveCountFragment get() {
    return newInstance();
  }

  /**
   * Builds a bare fragment. availableLeaveAdapter, customPreferences and viewModelFactory remain
   * null here.
   */
  public static MyLeaveCountFragment newInstance() {
    return new MyLeaveCountFragment();
  }
}

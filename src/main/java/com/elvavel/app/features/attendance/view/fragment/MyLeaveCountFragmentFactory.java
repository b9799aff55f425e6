/*
 * Supplies MyLeaveCountFragment objects through Dagger's Factory interface, with nothing to
 * inject.
 */
package com.elvavel.app.features.attendance.view.fragment;

import dagger.internal.Factory;

public final class MyLeaveCountFragmentFactory implements Factory<MyLeaveCountFragment> {
  @Override
  public MyLeaveCountFragment get() {
    // Each call builds a separate fragment; nothing is cached.
    return newInstance();
  }

  public static MyLeaveCountFragment newInstance() {
    return new MyLeaveCountFragment();
  }
}

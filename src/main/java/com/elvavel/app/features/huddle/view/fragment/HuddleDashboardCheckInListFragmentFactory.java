/*
 * Builds HuddleDashboardCheckInListFragment instances with the no-argument constructor. get()
 * forwards to newInstance(), so every call returns a separate fragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleDashboardCheckInListFragmentFactory implements dagger.internal.Factory<HuddleDashboardCheckInListFragment> {
  public static HuddleDashboardCheckInListFragment newInstance() {
    return new HuddleDashboardCheckInListFragment();
  }

  @Override
  public HuddleDashboardCheckInListFragment get() {
    return newInstance();
  }
}

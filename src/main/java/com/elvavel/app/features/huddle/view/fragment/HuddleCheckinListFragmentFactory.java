/*
 * Creates HuddleCheckinListFragment objects with the no-argument constructor. get() delegates to
 * newInstance(), so nothing is cached and each call yields a fresh fragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleCheckinListFragmentFactory implements dagger.internal.Factory<HuddleCheckinListFragment> {
  public static HuddleCheckinListFragment newInstance() {
    return new HuddleCheckinListFragment();
  }

  @Override
  public HuddleCheckinListFragment get() {
    return newInstance();
  }
}

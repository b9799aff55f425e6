/*
 * Builds HuddleCheckinListProfileFragment instances with the no-argument constructor. get()
 * forwards to newInstance(), giving a new fragment on every call.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleCheckinListProfileFragmentFactory implements dagger.internal.Factory<HuddleCheckinListProfileFragment> {
  public static HuddleCheckinListProfileFragment newInstance() {
    return new HuddleCheckinListProfileFragment();
  }

  @Override
  public HuddleCheckinListProfileFragment get() {
    return newInstance();
  }
}

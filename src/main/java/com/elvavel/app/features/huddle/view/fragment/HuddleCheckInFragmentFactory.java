/*
 * Supplies HuddleCheckInFragment instances. Both get() and newInstance() call the no-argument
 * constructor, so every call returns a new fragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleCheckInFragmentFactory implements dagger.internal.Factory<HuddleCheckInFragment> {
  public static HuddleCheckInFragment newInstance() {
    return new HuddleCheckInFragment();
  }

  @Override
  public HuddleCheckInFragment get() {
    return newInstance();
  }
}

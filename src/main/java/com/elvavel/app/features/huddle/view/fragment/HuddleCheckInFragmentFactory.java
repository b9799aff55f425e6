package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleCheckInFragmentFactory implements i.a.d_2<HuddleCheckInFragment> {
  /**
   * Builds a fresh fragment on every call, so nothing is cached or shared.
   */
  public static HuddleCheckInFragment newInstance() {
    return new HuddleCheckInFragment();
  }
}

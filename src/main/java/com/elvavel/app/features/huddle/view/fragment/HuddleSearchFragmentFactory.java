package com.elvavel.app.features.huddle.view.fragment;

public final class HuddleSearchFragmentFactory implements i.a.d_2<HuddleSearchFragment> {
  /**
   * Each call builds a separate fragment through the no-argument constructor.
   */
  public static HuddleSearchFragment newInstance() {
    return new HuddleSearchFragment();
  }
}

package com.elvavel.app.features.goal.view.fragment;

import i.a.d_2;

public final class MyGoalsFragmentFactory implements d_2<MyGoalsFragment> {
  /**
   * Returns a new fragment on every call; no instance is shared.
   */
  public static MyGoalsFragment create() {
    return new MyGoalsFragment();
  }
}

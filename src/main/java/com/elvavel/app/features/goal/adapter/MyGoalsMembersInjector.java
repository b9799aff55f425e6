package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.features.goal.view.fragment.MyGoalsFragment;

/**
 * Injects the fragments of MyGoalsPagerAdapter.
 */
public final class MyGoalsMembersInjector {
  /**
   * All three tabs share the type MyGoalsFragment, so only the method called decides which slot an
   * instance fills.
   */
  public static void injectActiveFragment(
      MyGoalsPagerAdapter instance, MyGoalsFragment fragment) {
    instance.mActiveMyGoalsFragment = fragment;
  }

  public static void injectClosedFragment(
      MyGoalsPagerAdapter instance, MyGoalsFragment fragment) {
    instance.mClosedMyGoalsFragment = fragment;
  }

  /**
   * A fragment passed here ends up as mOverdueMyGoalsFragment, whatever filter it holds.
   */
  public static void injectOverdueFragment(
      MyGoalsPagerAdapter instance, MyGoalsFragment fragment) {
    instance.mOverdueMyGoalsFragment = fragment;
  }
}

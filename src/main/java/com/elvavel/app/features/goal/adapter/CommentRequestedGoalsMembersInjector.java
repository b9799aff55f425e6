/*
 * Fills three fragment fields of a CommentGoalsPagerAdapter, each from its own method; all take
 * the same fragment type, so the method called decides which slot a fragment occupies.
 */
package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment;

/** Injects the fragments of CommentGoalsPagerAdapter. */
public final class CommentRequestedGoalsMembersInjector {

  /**
   * Nothing stops the same fragment being passed to several of these methods. Each method
   * overwrites only its own field, and the calls may happen in any order.
   */
  public static void injectClosedFragment(CommentGoalsPagerAdapter instance,
      CommentRequestedGoalsFragment fragment) {
    instance.mClosedGoalsFragment = fragment;
  }

  public static void injectCommentedFragment(CommentGoalsPagerAdapter instance,
      CommentRequestedGoalsFragment fragment) {
    instance.mCommentedGoalsFragment = fragment;
  }

  public static void injectRequestedFragment(CommentGoalsPagerAdapter instance,
      CommentRequestedGoalsFragment fragment) {
    instance.mRequestedFragment = fragment;
  }
}

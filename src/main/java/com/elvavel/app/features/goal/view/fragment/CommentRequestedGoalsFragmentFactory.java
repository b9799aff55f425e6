package com.elvavel.app.features.goal.view.fragment;

import i.a.d_2;

public final class CommentRequestedGoalsFragmentFactory
    implements d_2<CommentRequestedGoalsFragment> {
  /**
   * Builds a new fragment on each call; nothing is cached.
   */
  public static CommentRequestedGoalsFragment create() {
    return new CommentRequestedGoalsFragment();
  }
}

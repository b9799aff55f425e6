/*
 * Supplies new CommentRequestedGoalsFragment instances as a Dagger Factory. get() defers to
 * create(), so each call builds a fresh fragment and nothing is cached.
 */
package com.elvavel.app.features.goal.view.fragment;

import dagger.internal.Factory;

public final class CommentRequestedGoalsFragmentFactory
    implements Factory<CommentRequestedGoalsFragment> {
  public static CommentRequestedGoalsFragment create() {
    return new CommentRequestedGoalsFragment();
  }

  @Override
  public CommentRequestedGoalsFragment get() {
    return create();
  }
}

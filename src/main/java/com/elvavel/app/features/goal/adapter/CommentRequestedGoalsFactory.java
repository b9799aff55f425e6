/*
 * Builds a CommentGoalsPagerAdapter for a CommentRequestedGoalsActivity that is obtained from a
 * provider when get() is called.
 */
package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity;
import dagger.internal.Factory;

public final class CommentRequestedGoalsFactory implements Factory<CommentGoalsPagerAdapter> {
  private final javax.inject.Provider<CommentRequestedGoalsActivity> activityProvider;

  public CommentRequestedGoalsFactory(javax.inject.Provider<CommentRequestedGoalsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CommentGoalsPagerAdapter get() {
    return create(activityProvider.get());
  }

  /**
   * Unlike create in the sibling factories, this create returns the adapter itself, built directly
   * from an activity the caller already holds.
   */
  public static CommentGoalsPagerAdapter create(CommentRequestedGoalsActivity activity) {
    return new CommentGoalsPagerAdapter(activity);
  }
}

/*
 * Creates GoalCommentAdapter through its no-argument constructor, with no dependencies supplied
 * here.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class GoalCommentAdapterFactory implements Factory<GoalCommentAdapter> {
  @Override
  public GoalCommentAdapter get() {
    return newInstance();
  }

  public static GoalCommentAdapter newInstance() {
    return new GoalCommentAdapter();
  }
}

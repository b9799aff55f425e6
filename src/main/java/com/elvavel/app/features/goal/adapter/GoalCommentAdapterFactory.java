package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; GoalCommentAdapterMembersInjector sets its fields separately.
 */
public final class GoalCommentAdapterFactory implements d_2<GoalCommentAdapter> {
  @Override
  public GoalCommentAdapter get() {
    return newInstance();
  }

  public static GoalCommentAdapter newInstance() {
    return new GoalCommentAdapter();
  }
}

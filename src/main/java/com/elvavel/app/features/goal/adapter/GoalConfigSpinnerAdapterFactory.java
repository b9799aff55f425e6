package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; GoalConfigSpinnerAdapterMembersInjector sets its fields separately.
 */
public final class GoalConfigSpinnerAdapterFactory implements d_2<GoalConfigSpinnerAdapter> {
  @Override
  public GoalConfigSpinnerAdapter get() {
    return newInstance();
  }

  public static GoalConfigSpinnerAdapter newInstance() {
    return new GoalConfigSpinnerAdapter();
  }
}

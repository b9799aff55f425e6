/*
 * Creates GoalConfigSpinnerAdapter through its no-argument constructor; fields such as imageLoader
 * and events are not set here.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class GoalConfigSpinnerAdapterFactory implements Factory<GoalConfigSpinnerAdapter> {
  @Override
  public GoalConfigSpinnerAdapter get() {
    return newInstance();
  }

  public static GoalConfigSpinnerAdapter newInstance() {
    return new GoalConfigSpinnerAdapter();
  }
}

/*
 * Builds a MyGoalsPagerAdapter for a MyGoalsActivity taken from the stored provider each time
 * get() runs.
 */
package com.elvavel.app.features.goal.adapter;

import com.elvavel.app.features.goal.view.activity.MyGoalsActivity;
import dagger.internal.Factory;

public final class MyGoalsFactory implements Factory<MyGoalsPagerAdapter> {
  private final javax.inject.Provider<MyGoalsActivity> activityProvider;

  public MyGoalsFactory(javax.inject.Provider<MyGoalsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public MyGoalsPagerAdapter get() {
    return create(activityProvider.get());
  }

  /**
   * This takes the activity directly, so a caller that already holds one can build the adapter
   * without a provider.
   */
  public static MyGoalsPagerAdapter create(MyGoalsActivity activity) {
    return new MyGoalsPagerAdapter(activity);
  }
}

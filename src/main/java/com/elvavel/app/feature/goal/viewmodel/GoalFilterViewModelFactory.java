package com.elvavel.app.feature.goal.viewmodel;

import i.a.d_2;

/**
 * Holds no state, so one shared instance serves all callers, while get() still returns a new view
 * model.
 */
public final class GoalFilterViewModelFactory implements d_2<GoalFilterViewModel> {
  @Override
  public GoalFilterViewModel get() {
    return newInstance();
  }

  public static GoalFilterViewModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static GoalFilterViewModel newInstance() {
    return new GoalFilterViewModel();
  }

  /**
   * INSTANCE is created on the first getInstance() call, and class initialisation runs once.
   */
  private static final class InstanceHolder {
    private static final GoalFilterViewModelFactory INSTANCE = new GoalFilterViewModelFactory();
  }
}

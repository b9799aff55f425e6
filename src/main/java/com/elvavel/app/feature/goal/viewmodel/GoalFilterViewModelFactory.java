/*
 * Creates GoalFilterViewModel with no dependencies and shares one factory object through a lazily
 * initialized holder.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalFilterViewModel;
import dagger.internal.Factory;

public final class GoalFilterViewModelFactory implements Factory<GoalFilterViewModel> {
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

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched by getInstance, so the factory is instantiated
     * once.
     */
    private static final GoalFilterViewModelFactory INSTANCE = new GoalFilterViewModelFactory();
  }
}

/*
 * Creates MyTeamGoalsFilterViewModel, which needs no dependencies, through one factory object
 * shared via getInstance.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.MyTeamGoalsFilterViewModel;
import dagger.internal.Factory;

public final class MyTeamGoalsFilterViewModelFactory implements Factory<MyTeamGoalsFilterViewModel> {
  @Override
  public MyTeamGoalsFilterViewModel get() {
    return newInstance();
  }

  public static MyTeamGoalsFilterViewModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static MyTeamGoalsFilterViewModel newInstance() {
    return new MyTeamGoalsFilterViewModel();
  }

  /**
   * Class initialization happens once, on first access, which gives every getInstance call the
   * same INSTANCE without explicit locking.
   */
  private static final class InstanceHolder {
    private static final MyTeamGoalsFilterViewModelFactory INSTANCE = new MyTeamGoalsFilterViewModelFactory();
  }
}

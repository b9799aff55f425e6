package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new MyTeamGoalsViewModel, and nothing is cached.
 */
public final class MyTeamGoalsViewModelFactory implements d_2<MyTeamGoalsViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public MyTeamGoalsViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyTeamGoalsViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static MyTeamGoalsViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new MyTeamGoalsViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static MyTeamGoalsViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new MyTeamGoalsViewModel(repository.get());
  }
}

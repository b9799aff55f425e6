package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new MyGoalsCountViewModel, and nothing is cached.
 */
public final class MyGoalsCountViewModelFactory implements d_2<MyGoalsCountViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public MyGoalsCountViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyGoalsCountViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static MyGoalsCountViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new MyGoalsCountViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static MyGoalsCountViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new MyGoalsCountViewModel(repository.get());
  }
}

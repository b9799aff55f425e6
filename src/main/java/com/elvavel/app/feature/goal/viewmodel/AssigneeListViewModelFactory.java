package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new AssigneeListViewModel, and nothing is cached.
 */
public final class AssigneeListViewModelFactory implements d_2<AssigneeListViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public AssigneeListViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssigneeListViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static AssigneeListViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new AssigneeListViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static AssigneeListViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new AssigneeListViewModel(repository.get());
  }
}

package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new CycleSearchViewModel, and nothing is cached.
 */
public final class CycleSearchViewModelFactory implements d_2<CycleSearchViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public CycleSearchViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CycleSearchViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CycleSearchViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new CycleSearchViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static CycleSearchViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new CycleSearchViewModel(repository.get());
  }
}

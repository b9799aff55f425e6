package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new WeightageViewModel, and nothing is cached.
 */
public final class WeightageViewModelFactory implements d_2<WeightageViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public WeightageViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WeightageViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static WeightageViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new WeightageViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static WeightageViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new WeightageViewModel(repository.get());
  }
}

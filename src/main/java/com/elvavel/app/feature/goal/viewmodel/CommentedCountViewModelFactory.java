package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new CommentedCountViewModel, and nothing is cached.
 */
public final class CommentedCountViewModelFactory implements d_2<CommentedCountViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public CommentedCountViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentedCountViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CommentedCountViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new CommentedCountViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets whatever repositoryProvider
   * returns then.
   */
  public static CommentedCountViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new CommentedCountViewModel(repository.get());
  }
}

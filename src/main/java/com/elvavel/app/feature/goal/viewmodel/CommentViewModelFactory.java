package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new CommentViewModel, and nothing is cached.
 */
public final class CommentViewModelFactory implements d_2<CommentViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  public CommentViewModelFactory(m.a.a<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CommentViewModelFactory create(m.a.a<GoalRepository> repositoryProvider) {
    return new CommentViewModelFactory(repositoryProvider);
  }

  /**
   * The repository is read at each call, so every view model gets the current result of
   * repositoryProvider.
   */
  public static CommentViewModel newInstance(m.a.a<GoalRepository> repository) {
    return new CommentViewModel(repository.get());
  }
}

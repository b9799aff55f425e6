/*
 * Builds CommentedCountViewModel instances whose only constructor argument is a GoalRepository
 * taken from a provider held by the factory.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.CommentedCountViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class CommentedCountViewModelFactory implements Factory<CommentedCountViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public CommentedCountViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentedCountViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CommentedCountViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new CommentedCountViewModelFactory(repositoryProvider);
  }

  public static CommentedCountViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // The repository is resolved lazily, here rather than in the constructor. If the provider is
    // not ready before get() is first called, the failure appears only at that point.
    return new CommentedCountViewModel(repository.get());
  }
}

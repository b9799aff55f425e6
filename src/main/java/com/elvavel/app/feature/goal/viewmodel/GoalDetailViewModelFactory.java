package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalDetailViewModel;
import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

/**
 * Every get() builds a new GoalDetailViewModel, taking both a GoalRepository and a
 * ServiceRepository.
 */
public final class GoalDetailViewModelFactory implements Factory<GoalDetailViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  private final javax.inject.Provider<ServiceRepository> contextProvider;

  public GoalDetailViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoalDetailViewModel get() {
    return newInstance(repositoryProvider, contextProvider);
  }

  public static GoalDetailViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> contextProvider) {
    return new GoalDetailViewModelFactory(repositoryProvider, contextProvider);
  }

  /**
   * Argument order must match the constructor, with GoalRepository first and ServiceRepository
   * second; both are read on every call.
   */
  public static GoalDetailViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<ServiceRepository> context) {
    return new GoalDetailViewModel(repository.get(), context.get());
  }
}

package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.repository.GoalRepository;
import i.a.d_2;

/**
 * Every get() builds a new GoalDetailViewModel, taking both a GoalRepository and a
 * ServiceRepository.
 */
public final class GoalDetailViewModelFactory implements d_2<GoalDetailViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  private final m.a.a<ServiceRepository> contextProvider;

  public GoalDetailViewModelFactory(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<ServiceRepository> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoalDetailViewModel get() {
    return newInstance(repositoryProvider, contextProvider);
  }

  public static GoalDetailViewModelFactory create(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<ServiceRepository> contextProvider) {
    return new GoalDetailViewModelFactory(repositoryProvider, contextProvider);
  }

  /**
   * Argument order must match the constructor, with GoalRepository first and ServiceRepository
   * second; both are read on every call.
   */
  public static GoalDetailViewModel newInstance(m.a.a<GoalRepository> repository,
      m.a.a<ServiceRepository> context) {
    return new GoalDetailViewModel(repository.get(), context.get());
  }
}

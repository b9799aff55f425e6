package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.features.okr.repository.ObjectiveRepository;
import i.a.d_2;

/**
 * Every get() builds a new GoalCreateViewModel from two repositories, and nothing is cached.
 */
public final class GoalCreateViewModelFactory implements d_2<GoalCreateViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  private final m.a.a<ObjectiveRepository> serviceProvider;

  public GoalCreateViewModelFactory(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<ObjectiveRepository> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GoalCreateViewModel get() {
    return newInstance(repositoryProvider, serviceProvider);
  }

  public static GoalCreateViewModelFactory create(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<ObjectiveRepository> serviceProvider) {
    return new GoalCreateViewModelFactory(repositoryProvider, serviceProvider);
  }

  /**
   * Argument order must match the constructor, with GoalRepository first and ObjectiveRepository
   * second; both are read on every call.
   */
  public static GoalCreateViewModel newInstance(m.a.a<GoalRepository> repository,
      m.a.a<ObjectiveRepository> service) {
    return new GoalCreateViewModel(repository.get(), service.get());
  }
}

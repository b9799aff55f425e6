/*
 * Creates GoalDetailViewModel by combining a GoalRepository and a ServiceRepository, each drawn
 * from its provider whenever get() or newInstance runs.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalDetailViewModel;
import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class GoalDetailViewModelFactory implements Factory<GoalDetailViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  /**
   * Provider for the ServiceRepository dependency, kept alongside the goal repository provider and
   * read only inside newInstance.
   */
  private final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;

  public GoalDetailViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public GoalDetailViewModel get() {
    return newInstance(repositoryProvider, serviceRepositoryProvider);
  }

  public static GoalDetailViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ServiceRepository> serviceRepositoryProvider) {
    return new GoalDetailViewModelFactory(repositoryProvider, serviceRepositoryProvider);
  }

  public static GoalDetailViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<ServiceRepository> serviceRepository) {
    // Argument order matters here. The constructor receives GoalRepository first and
    // ServiceRepository second, and the providers are invoked in that same order. Swapping the
    // arguments would not compile, because the parameter types differ.
    return new GoalDetailViewModel(repository.get(), serviceRepository.get());
  }
}

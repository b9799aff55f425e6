/*
 * Supplies GoalCreateViewModel instances made from a GoalRepository and an ObjectiveRepository,
 * each taken from its own provider at the moment of construction.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalCreateViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.features.okr.repository.ObjectiveRepository;
import dagger.internal.Factory;

public final class GoalCreateViewModelFactory implements Factory<GoalCreateViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  /**
   * Holds the ObjectiveRepository provider under the name serviceProvider; its value goes into the
   * constructor's second slot.
   */
  private final javax.inject.Provider<ObjectiveRepository> serviceProvider;

  public GoalCreateViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ObjectiveRepository> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GoalCreateViewModel get() {
    return newInstance(repositoryProvider, serviceProvider);
  }

  public static GoalCreateViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ObjectiveRepository> serviceProvider) {
    return new GoalCreateViewModelFactory(repositoryProvider, serviceProvider);
  }

  public static GoalCreateViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<ObjectiveRepository> service) {
    // The two providers are resolved in argument order, repository first and then service. A new
    // view model is built on every call, so no instance is reused across get() invocations.
    return new GoalCreateViewModel(repository.get(), service.get());
  }
}

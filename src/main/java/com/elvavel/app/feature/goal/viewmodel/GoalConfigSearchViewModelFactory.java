/*
 * Builds GoalConfigSearchViewModel from two providers, a GoalRepository and an
 * ObjectiveRepository; get() forwards both stored providers to the static newInstance, which
 * resolves them and constructs the view model.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalConfigSearchViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.features.okr.repository.ObjectiveRepository;
import dagger.internal.Factory;

public final class GoalConfigSearchViewModelFactory implements Factory<GoalConfigSearchViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  /**
   * Supplies the ObjectiveRepository that becomes the view model's second constructor argument.
   */
  private final javax.inject.Provider<ObjectiveRepository> serviceProvider;

  public GoalConfigSearchViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ObjectiveRepository> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GoalConfigSearchViewModel get() {
    return newInstance(repositoryProvider, serviceProvider);
  }

  public static GoalConfigSearchViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<ObjectiveRepository> serviceProvider) {
    return new GoalConfigSearchViewModelFactory(repositoryProvider, serviceProvider);
  }

  public static GoalConfigSearchViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<ObjectiveRepository> service) {
    // Java evaluates arguments left to right, so repository.get() always runs before
    // service.get(). If the first provider throws, the ObjectiveRepository provider is never
    // consulted and no view model is created.
    return new GoalConfigSearchViewModel(repository.get(), service.get());
  }
}

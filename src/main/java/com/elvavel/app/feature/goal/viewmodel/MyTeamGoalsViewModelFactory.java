/*
 * Supplies MyTeamGoalsViewModel instances, each constructed with the GoalRepository currently
 * returned by the stored provider.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.MyTeamGoalsViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class MyTeamGoalsViewModelFactory implements Factory<MyTeamGoalsViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public MyTeamGoalsViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyTeamGoalsViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static MyTeamGoalsViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new MyTeamGoalsViewModelFactory(repositoryProvider);
  }

  public static MyTeamGoalsViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // Resolving the provider here, not in the constructor, means every new view model is built
    // with the provider's current result. No instance is kept by the factory.
    return new MyTeamGoalsViewModel(repository.get());
  }
}

/*
 * Creates MyGoalsCountViewModel instances from a GoalRepository supplied by the provider handed to
 * the constructor or to create.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.MyGoalsCountViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class MyGoalsCountViewModelFactory implements Factory<MyGoalsCountViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public MyGoalsCountViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyGoalsCountViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static MyGoalsCountViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new MyGoalsCountViewModelFactory(repositoryProvider);
  }

  public static MyGoalsCountViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // The provider is called each time a view model is built. The repository passed in is whatever
    // that provider returns then, while the view model is always new.
    return new MyGoalsCountViewModel(repository.get());
  }
}

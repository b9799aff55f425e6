/*
 * Supplies AssigneeListViewModel instances built around a GoalRepository obtained from an injected
 * provider.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.AssigneeListViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class AssigneeListViewModelFactory implements Factory<AssigneeListViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public AssigneeListViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssigneeListViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static AssigneeListViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new AssigneeListViewModelFactory(repositoryProvider);
  }

  public static AssigneeListViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // The repository is fetched when the view model is built, not when the factory is created.
    // Each call of get() or newInstance therefore asks the provider again and wraps the result in
    // a new view model.
    return new AssigneeListViewModel(repository.get());
  }
}

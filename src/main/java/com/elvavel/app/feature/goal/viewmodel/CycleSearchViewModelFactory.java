/*
 * Creates CycleSearchViewModel instances, passing each one the GoalRepository supplied by the
 * stored provider.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.CycleSearchViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class CycleSearchViewModelFactory implements Factory<CycleSearchViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public CycleSearchViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CycleSearchViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CycleSearchViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new CycleSearchViewModelFactory(repositoryProvider);
  }

  public static CycleSearchViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // Each call resolves the provider and constructs a new view model. Two calls therefore give
    // two distinct CycleSearchViewModel objects, even if they share one repository.
    return new CycleSearchViewModel(repository.get());
  }
}

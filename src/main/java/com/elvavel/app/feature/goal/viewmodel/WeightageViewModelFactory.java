/*
 * Builds WeightageViewModel instances around a GoalRepository pulled from an injected provider
 * when each one is created.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.WeightageViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class WeightageViewModelFactory implements Factory<WeightageViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public WeightageViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WeightageViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static WeightageViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new WeightageViewModelFactory(repositoryProvider);
  }

  public static WeightageViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // A fresh WeightageViewModel is built on every call. Whether instances share a repository
    // depends only on what the provider returns.
    return new WeightageViewModel(repository.get());
  }
}

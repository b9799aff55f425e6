/*
 * Builds MyGoalsViewModel by constructing it with a GoalRepository, then injecting a
 * PreferenceStore<Object> through MyGoalsViewModelMembersInjector, so the view model is complete
 * only after both steps.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.MyGoalsViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class MyGoalsViewModelFactory implements Factory<MyGoalsViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> listenerProvider;

  public MyGoalsViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public MyGoalsViewModel get() {
    return newInstance(repositoryProvider, listenerProvider);
  }

  public static MyGoalsViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    return new MyGoalsViewModelFactory(repositoryProvider, listenerProvider);
  }

  public static MyGoalsViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<PreferenceStore<Object>> listener) {
    // Construction comes first. The constructor sees only the repository, because statusResult is
    // assigned afterwards.
    MyGoalsViewModel instance = new MyGoalsViewModel(repository.get());
    // Runs after construction and before the instance is returned, so any caller of get() or
    // newInstance receives a view model with statusResult already assigned from listener.get().
    MyGoalsViewModelMembersInjector.injectListener(instance, listener.get());
    return instance;
  }
}

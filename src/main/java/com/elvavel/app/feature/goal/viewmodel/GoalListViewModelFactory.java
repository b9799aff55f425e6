/*
 * Builds GoalListViewModel in two steps: it constructs the view model with a GoalRepository, then
 * sets its listener field through GoalListViewModelMembersInjector using a PreferenceStore<Object>
 * from a second provider.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalListViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class GoalListViewModelFactory implements Factory<GoalListViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> listenerProvider;

  public GoalListViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public GoalListViewModel get() {
    return newInstance(repositoryProvider, listenerProvider);
  }

  public static GoalListViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    return new GoalListViewModelFactory(repositoryProvider, listenerProvider);
  }

  public static GoalListViewModel newInstance(javax.inject.Provider<GoalRepository> repository,
      javax.inject.Provider<PreferenceStore<Object>> listener) {
    // The constructor runs before the listener is injected. Code inside the GoalListViewModel
    // constructor therefore cannot rely on messageEvent having been set by this path.
    GoalListViewModel instance = new GoalListViewModel(repository.get());
    // The listener provider is resolved only after construction succeeds, so a constructor failure
    // means the provider is never called.
    GoalListViewModelMembersInjector.injectListener(instance, listener.get());
    return instance;
  }
}

package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

/**
 * Builds GoalListViewModel through its constructor, then sets the listener as a field.
 */
public final class GoalListViewModelFactory implements d_2<GoalListViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  private final m.a.a<PreferenceStore<Object>> listenerProvider;

  public GoalListViewModelFactory(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public GoalListViewModel get() {
    return newInstance(repositoryProvider, listenerProvider);
  }

  public static GoalListViewModelFactory create(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    return new GoalListViewModelFactory(repositoryProvider, listenerProvider);
  }

  /**
   * Both holders are read on every call, so each view model gets the values current at creation.
   */
  public static GoalListViewModel newInstance(m.a.a<GoalRepository> repository,
      m.a.a<PreferenceStore<Object>> listener) {
    // The listener is set after this constructor returns, so messageEvent is still unset inside
    // the GoalListViewModel constructor.
    GoalListViewModel instance = new GoalListViewModel(repository.get());
    GoalListViewModelMembersInjector.injectListener(instance, listener.get());
    return instance;
  }
}

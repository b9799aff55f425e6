package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

/**
 * Builds MyGoalsViewModel through its constructor, then sets the listener as a field.
 */
public final class MyGoalsViewModelFactory implements d_2<MyGoalsViewModel> {
  private final m.a.a<GoalRepository> repositoryProvider;

  private final m.a.a<PreferenceStore<Object>> listenerProvider;

  public MyGoalsViewModelFactory(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public MyGoalsViewModel get() {
    return newInstance(repositoryProvider, listenerProvider);
  }

  public static MyGoalsViewModelFactory create(m.a.a<GoalRepository> repositoryProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    return new MyGoalsViewModelFactory(repositoryProvider, listenerProvider);
  }

  /**
   * Both holders are read on every call, so no two view models are tied to a single earlier read.
   */
  public static MyGoalsViewModel newInstance(m.a.a<GoalRepository> repository,
      m.a.a<PreferenceStore<Object>> listener) {
    // The listener is set only after this constructor returns, so statusResult is still unset
    // inside the MyGoalsViewModel constructor.
    MyGoalsViewModel instance = new MyGoalsViewModel(repository.get());
    MyGoalsViewModelMembersInjector.injectListener(instance, listener.get());
    return instance;
  }
}

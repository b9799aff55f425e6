package com.elvavel.app.task.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InjectingFactory implements Factory<TaskListViewModel> {
  private final Provider<TaskRepository> cacheProvider;
  private final Provider<PreferenceStore<Object>> busProvider;
  public InjectingFactory(Provider<TaskRepository> cacheProvider, Provider<PreferenceStore<Object>> busProvider) {
    this.cacheProvider = cacheProvider;
        this.busProvider = busProvider;
  }

  public static InjectingFactory create(Provider<TaskRepository> cacheProvider, Provider<PreferenceStore<Object>> busProvider) {
    return new InjectingFactory(cacheProvider, busProvider);
  }

  public static TaskListViewModel newInstance(Provider<TaskRepository> cacheProvider, Provider<PreferenceStore<Object>> busProvider) {
    // resultHolder is not a constructor argument, so it is still null inside the TaskListViewModel
    // constructor.
    TaskListViewModel instance = new TaskListViewModel(cacheProvider.get());
    // Must run before the instance is returned, or callers would receive a view model whose
    // resultHolder is null.
    MemberInjector.injectMember(instance, busProvider.get());
    return instance;
  }

  @Override
  public TaskListViewModel get() {
    return newInstance(cacheProvider, busProvider);
  }
}

/*
 * Builds a TaskListViewModel in two steps. First the TaskRepository is passed through the
 * constructor, then a PreferenceStore<Object> is assigned to a field through MemberInjector. The
 * create method stores both providers, and each get forwards them to the static newInstance, which
 * performs both steps and returns a new instance.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InjectingFactory implements Factory<TaskListViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;
  public InjectingFactory(Provider<TaskRepository> taskRepositoryProvider, Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
        this.customPreferenceProvider = customPreferenceProvider;
  }

  public static InjectingFactory create(Provider<TaskRepository> taskRepositoryProvider, Provider<PreferenceStore<Object>> customPreferenceProvider) {
    return new InjectingFactory(taskRepositoryProvider, customPreferenceProvider);
  }

  public static TaskListViewModel newInstance(Provider<TaskRepository> taskRepositoryProvider, Provider<PreferenceStore<Object>> customPreferenceProvider) {
    TaskListViewModel instance = new TaskListViewModel(taskRepositoryProvider.get());
    // The field is assigned only after the constructor has returned. Nothing the TaskListViewModel
    // constructor does can rely on resultHolder, because it has not yet received this store.
    MemberInjector.injectMember(instance, customPreferenceProvider.get());
    return instance;
  }

  @Override
  public TaskListViewModel get() {
    return newInstance(taskRepositoryProvider, customPreferenceProvider);
  }
}

/*
 * Creates a CreateTaskViewModel that needs both a TaskRepository and a HuddleRepository. The
 * create method stores the two providers, and each get passes them to the static newInstance. That
 * method reads one value from each provider and calls the view model constructor with the task
 * repository first and the huddle repository second.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.injection.providers.TaskRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<CreateTaskViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<HuddleRepository> huddleRepositoryProvider;

  public RepositoryFactory(Provider<TaskRepository> taskRepositoryProvider,
                           Provider<HuddleRepository> huddleRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.huddleRepositoryProvider = huddleRepositoryProvider;
  }

  public static RepositoryFactory create(Provider<TaskRepository> taskRepositoryProvider,
                                         Provider<HuddleRepository> huddleRepositoryProvider) {
    return new RepositoryFactory(taskRepositoryProvider, huddleRepositoryProvider);
  }

  /**
   * Returns a new view model on every call. Nothing is cached here, so whether two view models
   * share the same repositories depends on how each provider is scoped.
   */
  public static CreateTaskViewModel newInstance(Provider<TaskRepository> taskRepositoryProvider,
                                                Provider<HuddleRepository> huddleRepositoryProvider) {
    return new CreateTaskViewModel(taskRepositoryProvider.get(), huddleRepositoryProvider.get());
  }

  @Override
  public CreateTaskViewModel get() {
    return newInstance(taskRepositoryProvider, huddleRepositoryProvider);
  }
}

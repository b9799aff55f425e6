/*
 * Creates TaskViewModel instances from a TaskRepository provider. The create method stores the
 * provider, and each get passes it to the static newInstance. That method reads one repository
 * from the provider and constructs a new view model with it.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<TaskViewModel> {
  private final Provider<TaskRepository> provider;

  public ServiceFactory(Provider<TaskRepository> provider) {
    this.provider = provider;
  }

  public static ServiceFactory create(Provider<TaskRepository> provider) {
    return new ServiceFactory(provider);
  }

  public static TaskViewModel newInstance(Provider<TaskRepository> provider) {
    return new TaskViewModel(provider.get());
  }

  @Override
  public TaskViewModel get() {
    return newInstance(provider);
  }
}

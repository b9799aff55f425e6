/*
 * Creates TaskCountViewModel instances from a TaskRepository provider. The create method stores
 * the provider, and each get passes it to the static newInstance. That method reads one repository
 * from the provider and constructs a new view model with it on every call.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HelperFactory implements Factory<TaskCountViewModel> {
  private final Provider<TaskRepository> provider;

  public HelperFactory(Provider<TaskRepository> provider) {
    this.provider = provider;
  }

  public static HelperFactory create(Provider<TaskRepository> provider) {
    return new HelperFactory(provider);
  }

  public static TaskCountViewModel newInstance(Provider<TaskRepository> provider) {
    return new TaskCountViewModel(provider.get());
  }

  @Override
  public TaskCountViewModel get() {
    return newInstance(provider);
  }
}

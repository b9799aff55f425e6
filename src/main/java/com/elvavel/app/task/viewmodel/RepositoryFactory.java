package com.elvavel.app.task.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.injection.providers.TaskRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies CreateTaskViewModel from a task repository and a huddle repository. Every get() yields
 * a new view model.
 */
public final class RepositoryFactory implements Factory<CreateTaskViewModel> {
  private final Provider<TaskRepository> cacheProvider;

  private final Provider<HuddleRepository> loggerProvider;

  public RepositoryFactory(Provider<TaskRepository> cacheProvider,
                           Provider<HuddleRepository> loggerProvider) {
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
  }

  public static RepositoryFactory create(Provider<TaskRepository> cacheProvider,
                                         Provider<HuddleRepository> loggerProvider) {
    return new RepositoryFactory(cacheProvider, loggerProvider);
  }

  /**
   * Providers are resolved in constructor order: TaskRepository first, HuddleRepository second.
   * Both are fetched on every call.
   */
  public static CreateTaskViewModel newInstance(Provider<TaskRepository> cacheProvider,
                                                Provider<HuddleRepository> loggerProvider) {
    return new CreateTaskViewModel(cacheProvider.get(), loggerProvider.get());
  }

  @Override
  public CreateTaskViewModel get() {
    return newInstance(cacheProvider, loggerProvider);
  }
}

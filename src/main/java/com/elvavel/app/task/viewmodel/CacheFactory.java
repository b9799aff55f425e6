/*
 * Creates CommentViewModel instances from a TaskRepository provider. The create method stores the
 * provider, and each get passes it to the static newInstance. That method takes one repository
 * from the provider and constructs a new view model, so no instance is reused.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheFactory implements Factory<CommentViewModel> {
  private final Provider<TaskRepository> provider;

  public CacheFactory(Provider<TaskRepository> provider) {
    this.provider = provider;
  }

  public static CacheFactory create(Provider<TaskRepository> provider) {
    return new CacheFactory(provider);
  }

  public static CommentViewModel newInstance(Provider<TaskRepository> provider) {
    return new CommentViewModel(provider.get());
  }

  @Override
  public CommentViewModel get() {
    return newInstance(provider);
  }
}

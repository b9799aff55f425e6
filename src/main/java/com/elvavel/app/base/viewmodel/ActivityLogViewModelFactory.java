/*
 * Builds ActivityLogViewModel objects for Dagger from a held Provider of TaskRepository. Each
 * get() delegates to the static newInstance, so the factory itself keeps no view model between
 * calls.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;

public final class ActivityLogViewModelFactory implements dagger.internal.Factory<ActivityLogViewModel> {
  private final javax.inject.Provider<TaskRepository> provider;

  public ActivityLogViewModelFactory(javax.inject.Provider<TaskRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ActivityLogViewModel get() {
    return newInstance(provider);
  }

  public static ActivityLogViewModelFactory create(javax.inject.Provider<TaskRepository> provider) {
    return new ActivityLogViewModelFactory(provider);
  }

  public static ActivityLogViewModel newInstance(javax.inject.Provider<TaskRepository> provider) {
    // The repository is requested from the provider only now, when the view model is built, not
    // when the factory is created. Whether two view models share one repository depends on the
    // provider's scope.
    return new ActivityLogViewModel(provider.get());
  }
}

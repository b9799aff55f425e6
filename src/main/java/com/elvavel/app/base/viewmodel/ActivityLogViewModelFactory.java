package com.elvavel.app.base.viewmodel;

import com.elvavel.app.injection.providers.TaskRepository;

/**
 * Keeps only the supplier. The repository is fetched on each get(), never at construction, so
 * every call builds a new view model.
 */
public final class ActivityLogViewModelFactory implements i.a.d_2<ActivityLogViewModel> {
  private final m.a.a<TaskRepository> provider;

  public ActivityLogViewModelFactory(m.a.a<TaskRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ActivityLogViewModel get() {
    return newInstance(provider);
  }

  public static ActivityLogViewModelFactory create(m.a.a<TaskRepository> provider) {
    return new ActivityLogViewModelFactory(provider);
  }

  public static ActivityLogViewModel newInstance(m.a.a<TaskRepository> provider) {
    return new ActivityLogViewModel(provider.get());
  }
}

package com.elvavel.app.task.adapter;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds TaskListAdapter with the no-arg constructor, then sets preferences, viewModelFactory and
 * dateFormatHelper through TaskViewModelMembersInjector.
 */
public final class TaskViewModelFactory implements Factory<TaskListAdapter> {
  private final Provider<PreferenceStore<Object>> resourcesProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  public TaskViewModelFactory(Provider<PreferenceStore<Object>> resourcesProvider,
                                          Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                          Provider<AppDisplayHelper> utilsProvider) {
    this.resourcesProvider = resourcesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public TaskListAdapter get() {
    return provideInstance(resourcesProvider, viewModelFactoryProvider, utilsProvider);
  }

  public static TaskListAdapter provideInstance(Provider<PreferenceStore<Object>> resourcesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppDisplayHelper> utilsProvider) {
    // The arguments' get() calls run in this order: resources, view model factory, utils.
    TaskListAdapter instance = new TaskListAdapter();
    TaskViewModelMembersInjector.injectResources(instance, resourcesProvider.get());
    TaskViewModelMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TaskViewModelMembersInjector.injectUtils(instance, utilsProvider.get());
    return instance;
  }

  public static TaskViewModelFactory create(Provider<PreferenceStore<Object>> resourcesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppDisplayHelper> utilsProvider) {
    return new TaskViewModelFactory(resourcesProvider, viewModelFactoryProvider, utilsProvider);
  }

  /**
   * Unlike provideInstance, this leaves preferences, viewModelFactory and dateFormatHelper
   * untouched by this class.
   */
  public static TaskListAdapter createEmpty() {
    return new TaskListAdapter();
  }
}

package com.elvavel.app.task.adapter;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;
import m.a.a;

/**
 * Builds TaskListAdapter with the no-arg constructor, then sets preferences, viewModelFactory and
 * dateFormatHelper through TaskViewModelMembersInjector.
 */
public final class TaskViewModelFactory implements d_2<TaskListAdapter> {
  private final a<PreferenceStore<Object>> resourcesProvider;

  private final a<d0.b> viewModelFactoryProvider;

  private final a<AppDisplayHelper> utilsProvider;

  public TaskViewModelFactory(a<PreferenceStore<Object>> resourcesProvider,
                                          a<d0.b> viewModelFactoryProvider,
                                          a<AppDisplayHelper> utilsProvider) {
    this.resourcesProvider = resourcesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public TaskListAdapter get() {
    return provideInstance(resourcesProvider, viewModelFactoryProvider, utilsProvider);
  }

  public static TaskListAdapter provideInstance(a<PreferenceStore<Object>> resourcesProvider,
      a<d0.b> viewModelFactoryProvider,
      a<AppDisplayHelper> utilsProvider) {
    // The arguments' get() calls run in this order: resources, view model factory, utils.
    TaskListAdapter instance = new TaskListAdapter();
    TaskViewModelMembersInjector.injectResources(instance, resourcesProvider.get());
    TaskViewModelMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TaskViewModelMembersInjector.injectUtils(instance, utilsProvider.get());
    return instance;
  }

  public static TaskViewModelFactory create(a<PreferenceStore<Object>> resourcesProvider,
      a<d0.b> viewModelFactoryProvider,
      a<AppDisplayHelper> utilsProvider) {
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

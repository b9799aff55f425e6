/*
 * Produces TaskListAdapter instances for Dagger. The no-argument constructor builds the adapter,
 * then TaskViewModelMembersInjector fills its preference store, ViewModelProvider.Factory and
 * AppDisplayHelper fields from three providers. get and provideInstance share this path.
 * createEmpty skips the providers and returns an adapter with none of those fields set by this
 * class.
 */
package com.elvavel.app.task.adapter;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaskViewModelFactory implements Factory<TaskListAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppDisplayHelper> appDisplayHelperProvider;

  public TaskViewModelFactory(Provider<PreferenceStore<Object>> customPreferenceProvider,
                                          Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                          Provider<AppDisplayHelper> appDisplayHelperProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appDisplayHelperProvider = appDisplayHelperProvider;
  }

  @Override
  public TaskListAdapter get() {
    return provideInstance(customPreferenceProvider, viewModelFactoryProvider, appDisplayHelperProvider);
  }

  public static TaskListAdapter provideInstance(Provider<PreferenceStore<Object>> customPreferenceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppDisplayHelper> appDisplayHelperProvider) {
    // The adapter must exist before the setters run, because each one writes into this instance.
    // Each provider is resolved once, at the moment its setter is called, so an unscoped provider
    // supplies a fresh dependency for every adapter.
    TaskListAdapter instance = new TaskListAdapter();
    TaskViewModelMembersInjector.injectResources(instance, customPreferenceProvider.get());
    TaskViewModelMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // The AppDisplayHelper is stored in the field named dateFormatHelper.
    TaskViewModelMembersInjector.injectUtils(instance, appDisplayHelperProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor; it only stores the three providers, and they are
   * resolved later in provideInstance.
   */
  public static TaskViewModelFactory create(Provider<PreferenceStore<Object>> customPreferenceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppDisplayHelper> appDisplayHelperProvider) {
    return new TaskViewModelFactory(customPreferenceProvider, viewModelFactoryProvider, appDisplayHelperProvider);
  }

  /**
   * Calls no provider and no setter, so preferenceStore, viewModelFactory and dateFormatHelper
   * hold only whatever the TaskListAdapter constructor leaves in them.
   */
  public static TaskListAdapter createEmpty() {
    return new TaskListAdapter();
  }
}

/*
 * Sets three fields of a TaskHomeActivity, mDataHolder, mTaskViewPagerAdapter and
 * viewModelFactory. Each is set by one unchecked assignment in its own static method, so they may
 * run in any order.
 */
package com.elvavel.app.features.task.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.task.adapter.TaskPagerAdapter;

public final class TaskHomeActivityMembersInjector {
  /**
   * The PreferenceStore<Object> is kept as mDataHolder.
   */
  public static void injectLazyDependency(TaskHomeActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.mDataHolder = customPreference;
  }

  public static void injectTaskRepository(TaskHomeActivity instance,
      TaskPagerAdapter taskViewPagerAdapter) {
    instance.mTaskViewPagerAdapter = taskViewPagerAdapter;
  }

  public static void injectViewModelFactory(TaskHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
